package fm.icelink.webrtc;

/**
 * Arguments for the factory that creates an audio render provider.
 */
public class CreateAudioRenderProviderArgs
{
}
