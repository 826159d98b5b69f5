/*
 * Holds what local media to request: whether audio and video are wanted, and the video's width,
 * height and frame rate. Every field is a plain getter and setter pair. Unset fields stay false or
 * 0, and the setters store values without range checks, so a negative width is kept as given.
 */
package fm.icelink.webrtc;

/**
 * What local media is wanted: audio, video and the video format.
 */
public class BaseMediaArgs
{
    private boolean _audio;

    public boolean getAudio()
    {
        return _audio;
    }

    public void setAudio(boolean value)
    {
        _audio = value;
    }

    private boolean _video;

    public boolean getVideo()
    {
        return _video;
    }

    public void setVideo(boolean value)
    {
        _video = value;
    }

    private int _videoWidth;

    public int getVideoWidth()
    {
        return _videoWidth;
    }

    public void setVideoWidth(int value)
    {
        _videoWidth = value;
    }

    private int _videoHeight;

    public int getVideoHeight()
    {
        return _videoHeight;
    }

    public void setVideoHeight(int value)
    {
        _videoHeight = value;
    }

    private int _videoFrameRate;

    public int getVideoFrameRate()
    {
        return _videoFrameRate;
    }

    public void setVideoFrameRate(int value)
    {
        _videoFrameRate = value;
    }
}
