/*
 * Carries the unmuted video render provider to OnUnmuted handlers, namely whatever
 * setRenderProvider was last given.
 */
package fm.icelink.webrtc;

/**
 * Arguments for the OnUnmuted event of a video render provider.
 */
public class VideoRenderUnmutedArgs
{
    private VideoRenderProvider _renderProvider;

    public VideoRenderProvider getRenderProvider()
    {
        return _renderProvider;
    }

    public void setRenderProvider(VideoRenderProvider value)
    {
        _renderProvider = value;
    }
}
