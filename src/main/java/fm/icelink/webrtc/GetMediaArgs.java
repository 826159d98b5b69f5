package fm.icelink.webrtc;

import fm.SingleAction;
import fm.SingleFunction;

/**
 * The arguments used when obtaining local media.
 */
public class GetMediaArgs
    extends BaseMediaArgs
{
    /**
     * Null until set. The audio and video flags passed to the constructor do not create a
     * provider.
     */
    private AudioCaptureProvider _audioCaptureProvider;
    /**
     * The audio capture provider.
     */
    public AudioCaptureProvider getAudioCaptureProvider()
    {
		return _audioCaptureProvider;
    }

    /**
     * Null until set. No default factory is supplied here.
     */
    private SingleFunction<CreateAudioRenderProviderArgs, AudioRenderProvider> _createAudioRenderProvider;
    /**
     * A function to call to create the audio render provider that will be used
     * to render local audio.
     */
    public SingleFunction<CreateAudioRenderProviderArgs, AudioRenderProvider> getCreateAudioRenderProvider()
    {
		return _createAudioRenderProvider;
    }

    private SingleFunction<CreateVideoRenderProviderArgs, VideoRenderProvider> _createVideoRenderProvider;
    /**
     * A function to call to create the video render provider that will be used
     * to render local video.
     */
    public SingleFunction<CreateVideoRenderProviderArgs, VideoRenderProvider> getCreateVideoRenderProvider()
    {
		return _createVideoRenderProvider;
    }

    private LayoutScale _defaultVideoPreviewScale;
    /**
     * The default scale of the video preview.
     */
    public LayoutScale getDefaultVideoPreviewScale()
    {
        return _defaultVideoPreviewScale;
    }

    private LayoutScale _defaultVideoScale;
    /**
     * The default scale of the rendered video.
     */
    public LayoutScale getDefaultVideoScale()
    {
        return _defaultVideoScale;
    }

	/**
	 * Initializes a new instance of this class.
	 */
	public GetMediaArgs(boolean audio, boolean video)
	{
		// Java requires this() to come first, so the defaults are applied before the audio and
		// video flags.
		this();
        setAudio(audio);
        setVideo(video);
	}

    /**
     * Defaults are 320x240 video at 15 frames per second, with both the rendered video and the
     * preview scaled to Contain. Everything else stays unset until a setter runs.
     */
    GetMediaArgs()
    {
        setVideoWidth(320);
        setVideoHeight(240);
        setVideoFrameRate(15);
        setDefaultVideoScale(LayoutScale.Contain);
        setDefaultVideoPreviewScale(LayoutScale.Contain);
    }
    
    /**
     * All three callbacks start null, so any code that invokes them needs a null check.
     */
    private SingleAction<GetMediaCompleteArgs> _onComplete;
    /**
     * The function to run on completion.
     */
    public SingleAction<GetMediaCompleteArgs> getOnComplete()
    {
        return _onComplete;
    }

    private SingleAction<GetMediaFailureArgs> _onFailure;
    /**
     * The function to run when the local media cannot be used.
     */
    public SingleAction<GetMediaFailureArgs> getOnFailure()
    {
        return _onFailure;
    }

    private SingleAction<GetMediaSuccessArgs> _onSuccess;
    /**
     * The function to run when local media is being used successfully.
     */
    public SingleAction<GetMediaSuccessArgs> getOnSuccess()
    {
        return _onSuccess;
    }

    /**
     * Null until set, like the audio capture provider.
     */
    private VideoCaptureProvider _videoCaptureProvider;
    /**
     * The video capture provider.
     */
    public VideoCaptureProvider getVideoCaptureProvider()
    {
		return _videoCaptureProvider;
    }

    /**
     * The audio capture provider.
     */
    public void setAudioCaptureProvider(AudioCaptureProvider value)
    {
		_audioCaptureProvider = value;
    }

    /**
     * A function to call to create the audio render provider that will be used
     * to render local audio.
     */
    public void setCreateAudioRenderProvider(SingleFunction<CreateAudioRenderProviderArgs, AudioRenderProvider> value)
    {
		_createAudioRenderProvider = value;
    }

    /**
     * A function to call to create the video render provider that will be used
     * to render local video.
     */
    public void setCreateVideoRenderProvider(SingleFunction<CreateVideoRenderProviderArgs, VideoRenderProvider> value)
    {
		_createVideoRenderProvider = value;
    }

    /**
     * The default scale of the video preview.
     */
    public void setDefaultVideoPreviewScale(LayoutScale value)
    {
        _defaultVideoPreviewScale = value;
    }

    /**
     * The default scale of the rendered video.
     */
    public void setDefaultVideoScale(LayoutScale value)
    {
        _defaultVideoScale = value;
    }
    
    /**
     * The function to run on completion.
     */
    public void setOnComplete(SingleAction<GetMediaCompleteArgs> value)
    {
        _onComplete = value;
    }

    /**
     * The function to run when the local media cannot be used.
     */
    public void setOnFailure(SingleAction<GetMediaFailureArgs> value)
    {
        _onFailure = value;
    }

    /**
     * The function to run when local media is being used successfully.
     */
    public void setOnSuccess(SingleAction<GetMediaSuccessArgs> value)
    {
        _onSuccess = value;
    }

    /**
     * The video capture provider.
     */
    public void setVideoCaptureProvider(VideoCaptureProvider value)
    {
		_videoCaptureProvider = value;
    }
}
