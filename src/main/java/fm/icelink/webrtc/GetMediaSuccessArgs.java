package fm.icelink.webrtc;

/**
 * Arguments for the success callback of getting local media.
 */
public class GetMediaSuccessArgs
{
}
