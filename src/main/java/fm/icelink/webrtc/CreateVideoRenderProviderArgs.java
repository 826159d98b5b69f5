package fm.icelink.webrtc;

/**
 * Arguments for the factory that creates a video render provider.
 */
public class CreateVideoRenderProviderArgs
{
}
