/*
 * Connects a video source to one consumer at a time. The stream registers a frame handler with
 * connect, subclasses push frames through raiseFrame, and disconnect removes the handler before
 * telling the OnDisconnected handlers. connect and disconnect are package-private, so only code in
 * this package attaches or detaches a stream.
 */
package fm.icelink.webrtc;

import fm.Delegate;
import fm.SingleAction;

/**
 * Captures video and raises each frame to the stream it is connected to. When the stream lets it
 * go, it raises OnDisconnected with itself.
 */
public abstract class VideoCaptureProvider
{
    private SingleAction<VideoBuffer> _onFrame;

    private SingleAction<VideoCaptureDisconnectedArgs> _onDisconnected;

    public void addOnDisconnected(SingleAction<VideoCaptureDisconnectedArgs> value)
    {
        _onDisconnected = Delegate.combine(_onDisconnected, value);
    }

    /**
     * Replaces any earlier handler, so only the stream connected last gets frames.
     */
    void connect(SingleAction<VideoBuffer> onFrame)
    {
        _onFrame = onFrame;
    }

    void disconnect()
    {
        // Cleared first, so a frame raised from within an OnDisconnected handler is dropped.
        _onFrame = null;
        SingleAction<VideoCaptureDisconnectedArgs> onDisconnected = _onDisconnected;
        if (onDisconnected != null)
        {
            VideoCaptureDisconnectedArgs args = new VideoCaptureDisconnectedArgs();
            args.setCaptureProvider(this);
            onDisconnected.invoke(args);
        }
    }

    /**
     * Raises a captured frame; dropped while no stream is connected.
     */
    protected void raiseFrame(VideoBuffer buffer)
    {
        // Copied once, so the check and the call agree even if disconnect clears the field between
        // them.
        SingleAction<VideoBuffer> onFrame = _onFrame;
        if (onFrame != null)
        {
            onFrame.invoke(buffer);
        }
    }
}
