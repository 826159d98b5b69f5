package fm.icelink.webrtc;

/**
 * Captures nothing.
 */
public class NullAudioCaptureProvider extends AudioCaptureProvider
{
}
