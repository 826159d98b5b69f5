package fm.icelink.webrtc;

/**
 * Raises the frames an incoming render provider gives it as its captured frames.
 */
public class OutgoingVideoCaptureProvider extends VideoCaptureProvider
{
}
