package fm.icelink.webrtc;

/**
 * Arguments for the failure callback of getting local media.
 */
public class GetMediaFailureArgs
{
}
