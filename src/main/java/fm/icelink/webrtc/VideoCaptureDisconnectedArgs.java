/*
 * Carries the disconnected capture provider to OnDisconnected handlers;
 * VideoCaptureProvider.disconnect sets it to itself before raising the event.
 */
package fm.icelink.webrtc;

/**
 * Arguments for the OnDisconnected event of a video capture provider.
 */
public class VideoCaptureDisconnectedArgs
{
    private VideoCaptureProvider _captureProvider;

    public VideoCaptureProvider getCaptureProvider()
    {
        return _captureProvider;
    }

    public void setCaptureProvider(VideoCaptureProvider value)
    {
        _captureProvider = value;
    }
}
