package fm.icelink.webrtc;

/**
 * Base of the audio and video render providers.
 */
public abstract class RenderProvider
{
}
