/*
 * Abstract audio sink; each subclass decides where a rendered buffer goes.
 */
package fm.icelink.webrtc;

/**
 * Renders audio buffers.
 */
public abstract class AudioRenderProvider extends RenderProvider
{
    public abstract void render(AudioBuffer buffer);
}
