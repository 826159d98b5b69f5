/*
 * Carries the disconnected capture provider to OnDisconnected handlers;
 * AudioCaptureProvider.disconnect fills it with itself before raising the event.
 */
package fm.icelink.webrtc;

/**
 * Arguments for the OnDisconnected event of a audio capture provider.
 */
public class AudioCaptureDisconnectedArgs
{
    private AudioCaptureProvider _captureProvider;

    public AudioCaptureProvider getCaptureProvider()
    {
        return _captureProvider;
    }

    public void setCaptureProvider(AudioCaptureProvider value)
    {
        _captureProvider = value;
    }
}
