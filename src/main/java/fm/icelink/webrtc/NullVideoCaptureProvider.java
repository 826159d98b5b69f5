package fm.icelink.webrtc;

/**
 * Captures nothing.
 */
public class NullVideoCaptureProvider extends VideoCaptureProvider
{
}
