/*
 * Discards every frame. initialize and destroy do nothing, and getControl returns null, so there
 * is no view to show.
 */
package fm.icelink.webrtc;

/**
 * Renders nothing.
 */
public class NullVideoRenderProvider extends VideoRenderProvider
{
    public void destroy()
    {
    }

    public Object getControl()
    {
        return null;
    }

    public void initialize(VideoRenderInitializeArgs e)
    {
    }

    public void render(VideoBuffer buffer)
    {
    }
}
