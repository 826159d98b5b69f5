package fm.icelink.webrtc;

/**
 * Arguments for the completion callback of getting local media.
 */
public class GetMediaCompleteArgs
{
}
