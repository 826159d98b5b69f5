/*
 * Fans one render input out to many capture providers. Each rendered buffer is raised by every
 * registered outgoing capture provider, which passes it to whatever stream is connected to it, so
 * frames received on one stream can be captured by others.
 */
package fm.icelink.webrtc;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Renders each frame into every registered outgoing capture provider.
 */
public class IncomingAudioRenderProvider extends AudioRenderProvider
{
    /**
     * Copy-on-write, so adding or removing a provider while render loops does not break the loop;
     * the loop sees the list as it was when it began. Adding the same provider twice makes it
     * raise each frame twice.
     */
    private CopyOnWriteArrayList<OutgoingAudioCaptureProvider> _outgoing = new CopyOnWriteArrayList<OutgoingAudioCaptureProvider>();

    public void addOutgoingCaptureProvider(OutgoingAudioCaptureProvider value)
    {
        _outgoing.add(value);
    }

    public void removeOutgoingCaptureProvider(OutgoingAudioCaptureProvider value)
    {
        _outgoing.remove(value);
    }

    public void render(AudioBuffer buffer)
    {
        for (OutgoingAudioCaptureProvider provider : _outgoing)
        {
            provider.raiseFrame(buffer);
        }
    }
}
