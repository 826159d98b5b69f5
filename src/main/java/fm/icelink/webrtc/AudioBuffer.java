/*
 * Wraps one audio frame's bytes; the array is stored and returned as given, not copied.
 */
package fm.icelink.webrtc;

/**
 * An audio frame.
 */
public class AudioBuffer
{
    private byte[] _data;

    public AudioBuffer(byte[] data)
    {
        _data = data;
    }

    public byte[] getData()
    {
        return _data;
    }
}
