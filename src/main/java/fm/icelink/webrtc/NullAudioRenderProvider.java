/*
 * Discards every buffer it is given; render has no effect.
 */
package fm.icelink.webrtc;

/**
 * Renders nothing.
 */
public class NullAudioRenderProvider extends AudioRenderProvider
{
    public void render(AudioBuffer buffer)
    {
    }
}
