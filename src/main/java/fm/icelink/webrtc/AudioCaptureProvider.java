/*
 * Links an audio source to at most one consumer: a stream hands its frame handler to connect,
 * subclasses push frames through raiseFrame, and disconnect drops the handler and then tells the
 * OnDisconnected handlers. connect and disconnect are package-private, so only code in this
 * package can attach or detach a stream.
 */
package fm.icelink.webrtc;

import fm.Delegate;
import fm.SingleAction;

/**
 * Captures audio and raises each frame to the stream it is connected to. When the stream lets it
 * go, it raises OnDisconnected with itself.
 */
public abstract class AudioCaptureProvider
{
    private SingleAction<AudioBuffer> _onFrame;

    private SingleAction<AudioCaptureDisconnectedArgs> _onDisconnected;

    public void addOnDisconnected(SingleAction<AudioCaptureDisconnectedArgs> value)
    {
        _onDisconnected = Delegate.combine(_onDisconnected, value);
    }

    /**
     * A second connect replaces the first handler, so frames reach only the stream connected last.
     */
    void connect(SingleAction<AudioBuffer> onFrame)
    {
        _onFrame = onFrame;
    }

    void disconnect()
    {
        // Cleared before the event is raised, so any frame raised from an OnDisconnected handler
        // is dropped.
        _onFrame = null;
        SingleAction<AudioCaptureDisconnectedArgs> onDisconnected = _onDisconnected;
        if (onDisconnected != null)
        {
            AudioCaptureDisconnectedArgs args = new AudioCaptureDisconnectedArgs();
            args.setCaptureProvider(this);
            onDisconnected.invoke(args);
        }
    }

    /**
     * Raises a captured frame; dropped while no stream is connected.
     */
    protected void raiseFrame(AudioBuffer buffer)
    {
        // Read once, so the null check and the call use the same handler even if disconnect runs
        // in between.
        SingleAction<AudioBuffer> onFrame = _onFrame;
        if (onFrame != null)
        {
            onFrame.invoke(buffer);
        }
    }
}
