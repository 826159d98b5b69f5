/*
 * Fans each rendered video buffer out to every registered outgoing capture provider, which raises
 * it to the stream connected to it. Frames received on one stream can therefore be captured and
 * passed on by others. destroy and initialize do nothing, and getControl returns null, so there is
 * no view to show.
 */
package fm.icelink.webrtc;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Renders each frame into every registered outgoing capture provider.
 */
public class IncomingVideoRenderProvider extends VideoRenderProvider
{
    /**
     * Copy-on-write, so a provider added or removed during render does not disturb the running
     * loop, which iterates the list as it stood when it started.
     */
    private CopyOnWriteArrayList<OutgoingVideoCaptureProvider> _outgoing = new CopyOnWriteArrayList<OutgoingVideoCaptureProvider>();

    public void addOutgoingCaptureProvider(OutgoingVideoCaptureProvider value)
    {
        _outgoing.add(value);
    }

    public void removeOutgoingCaptureProvider(OutgoingVideoCaptureProvider value)
    {
        _outgoing.remove(value);
    }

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
        for (OutgoingVideoCaptureProvider provider : _outgoing)
        {
            provider.raiseFrame(buffer);
        }
    }
}
