// Stand-in for the media engine's local stream (device capture, codecs and sending are not rebuilt).
package fm.icelink.webrtc;

import fm.Delegate;
import fm.SingleAction;

/**
 * Holds what getMedia gives it and moves frames: received frames go to its render providers,
 * captured frames are raised to its own handlers (what it would send).
 */
public class LocalMediaStream
{
    /**
     * Capture providers stay null when their flag was off, and stop checks for that before
     * disconnecting.
     */
    private AudioCaptureProvider _audioCaptureProvider;
    private VideoCaptureProvider _videoCaptureProvider;
    private AudioRenderProvider _audioRenderProvider;
    private VideoRenderProvider _videoRenderProvider;
    /**
     * The connect callbacks read these fields on every frame, so handlers added after construction
     * still receive later frames; until one is added, captured frames are dropped.
     */
    private SingleAction<AudioBuffer> _onAudioFrame;
    private SingleAction<VideoBuffer> _onVideoFrame;

    /**
     * Capture providers are connected only when their flag is on.
     */
    LocalMediaStream(GetMediaArgs args, AudioRenderProvider audioRenderProvider, VideoRenderProvider videoRenderProvider)
    {
        _audioRenderProvider = audioRenderProvider;
        _videoRenderProvider = videoRenderProvider;
        if (args.getAudio())
        {
            _audioCaptureProvider = args.getAudioCaptureProvider();
            // This stream's callback becomes the provider's only frame handler, replacing any
            // earlier one.
            _audioCaptureProvider.connect(new SingleAction<AudioBuffer>() {
                public void invoke(AudioBuffer buffer) {
                    // Read once, so the null check and the call see the same handler.
                    SingleAction<AudioBuffer> onAudioFrame = _onAudioFrame;
                    if (onAudioFrame != null)
                    {
                        onAudioFrame.invoke(buffer);
                    }
                }
            });
        }
        if (args.getVideo())
        {
            _videoCaptureProvider = args.getVideoCaptureProvider();
            _videoCaptureProvider.connect(new SingleAction<VideoBuffer>() {
                public void invoke(VideoBuffer buffer) {
                    SingleAction<VideoBuffer> onVideoFrame = _onVideoFrame;
                    if (onVideoFrame != null)
                    {
                        onVideoFrame.invoke(buffer);
                    }
                }
            });
        }
    }

    public void addOnAudioFrame(SingleAction<AudioBuffer> value)
    {
        _onAudioFrame = Delegate.combine(_onAudioFrame, value);
    }

    public void addOnVideoFrame(SingleAction<VideoBuffer> value)
    {
        _onVideoFrame = Delegate.combine(_onVideoFrame, value);
    }

    /**
     * Audio goes straight to render with no mute step, unlike renderVideo.
     */
    public void renderAudio(AudioBuffer buffer)
    {
        _audioRenderProvider.render(buffer);
    }

    /**
     * Goes through renderInternal, so a muted provider renders a blanked frame.
     */
    public void renderVideo(VideoBuffer buffer)
    {
        _videoRenderProvider.renderInternal(buffer);
    }

    /**
     * Lets the capture providers go (each raises OnDisconnected) and destroys the video render provider.
     */
    public void stop()
    {
        // Disconnecting clears each provider's frame handler, so frames raised after stop no
        // longer reach this stream's handlers. Each provider's OnDisconnected handlers run here,
        // before the video render provider is destroyed.
        if (_audioCaptureProvider != null)
        {
            _audioCaptureProvider.disconnect();
        }
        if (_videoCaptureProvider != null)
        {
            _videoCaptureProvider.disconnect();
        }
        // The audio render provider gets no teardown here.
        _videoRenderProvider.destroyInternal();
    }
}
