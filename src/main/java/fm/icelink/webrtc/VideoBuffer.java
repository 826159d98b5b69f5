/*
 * Pairs a frame's width and height with its planes. The single-plane constructor wraps its plane
 * in a one-element array, and the planes array is stored as given, not copied.
 */
package fm.icelink.webrtc;

/**
 * A video frame of one plane (RGB or packed YUV) or several (planar).
 */
public class VideoBuffer
{
    private int _width;
    private int _height;
    private VideoPlane[] _planes;

    public VideoBuffer(int width, int height, VideoPlane plane)
    {
        this(width, height, new VideoPlane[] { plane });
    }

    public VideoBuffer(int width, int height, VideoPlane[] planes)
    {
        _width = width;
        _height = height;
        _planes = planes;
    }

    public int getWidth()
    {
        return _width;
    }

    public int getHeight()
    {
        return _height;
    }

    /**
     * The first plane.
     */
    public VideoPlane getPlane()
    {
        // Assumes at least one plane; with an empty planes array this throws
        // ArrayIndexOutOfBoundsException.
        return _planes[0];
    }

    public VideoPlane[] getPlanes()
    {
        return _planes;
    }
}
