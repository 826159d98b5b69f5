/*
 * Carries the muted video render provider to OnMuted handlers, namely whatever setRenderProvider
 * was last given.
 */
package fm.icelink.webrtc;

/**
 * Arguments for the OnMuted event of a video render provider.
 */
public class VideoRenderMutedArgs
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
