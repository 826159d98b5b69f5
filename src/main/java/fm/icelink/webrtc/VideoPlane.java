/*
 * Describes where one plane's bytes sit in a shared array without copying them; the three-argument
 * constructor sets stride to 0. For example, index 10 and length 24 cover data[10] through
 * data[33].
 */
package fm.icelink.webrtc;

/**
 * One plane of a video buffer: length bytes of data from index, rows stride bytes apart (0 = packed).
 */
public class VideoPlane
{
    private byte[] _data;
    private int _index;
    private int _length;
    private int _stride;

    public VideoPlane(byte[] data, int index, int length)
    {
        this(data, index, length, 0);
    }

    public VideoPlane(byte[] data, int index, int length, int stride)
    {
        _data = data;
        _index = index;
        _length = length;
        _stride = stride;
    }

    public byte[] getData()
    {
        return _data;
    }

    public int getIndex()
    {
        return _index;
    }

    public int getLength()
    {
        return _length;
    }

    public int getStride()
    {
        return _stride;
    }
}
