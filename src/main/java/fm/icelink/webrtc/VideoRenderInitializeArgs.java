/*
 * Carries the clock rate a video render provider is initialized with; DistributorMedia sets it
 * before calling initializeInternal.
 */
package fm.icelink.webrtc;

/**
 * Arguments for initializing a video render provider.
 */
public class VideoRenderInitializeArgs
{
    private int _clockRate;

    public int getClockRate()
    {
        return _clockRate;
    }

    public void setClockRate(int value)
    {
        _clockRate = value;
    }
}
