// Stand-in for the media engine's getMedia (device capture, codecs and sending are not rebuilt).
package fm.icelink.webrtc;

/**
 * Builds a LocalMediaStream from the render providers the args' factories create and the
 * capture providers the args hold.
 */
public class DistributorMedia
{
    /**
     * A factory that gives null ends in onFailure and a null result; otherwise onSuccess. Either
     * way onComplete follows.
     */
    public LocalMediaStream getMedia(GetMediaArgs args)
    {
        // Both factories run before either result is checked, so the video factory is called even
        // when the audio one returned null.
        AudioRenderProvider audioRenderProvider = args.getCreateAudioRenderProvider().invoke(new CreateAudioRenderProviderArgs());
        VideoRenderProvider videoRenderProvider = args.getCreateVideoRenderProvider().invoke(new CreateVideoRenderProviderArgs());
        LocalMediaStream stream = null;
        // A null from either factory leaves stream null, so no render provider is initialized and
        // no capture provider is connected.
        if (audioRenderProvider == null || videoRenderProvider == null)
        {
            if (args.getOnFailure() != null)
            {
                args.getOnFailure().invoke(new GetMediaFailureArgs());
            }
        }
        else
        {
            VideoRenderInitializeArgs initializeArgs = new VideoRenderInitializeArgs();
            // The video render provider is initialized with its clock rate before the stream is
            // built and before onSuccess runs.
            initializeArgs.setClockRate(90000);
            videoRenderProvider.initializeInternal(initializeArgs);
            stream = new LocalMediaStream(args, audioRenderProvider, videoRenderProvider);
            if (args.getOnSuccess() != null)
            {
                args.getOnSuccess().invoke(new GetMediaSuccessArgs());
            }
        }
        // This runs after onSuccess or onFailure on both paths. The stream is returned only after
        // every callback has run, so no callback can reach it through the return value.
        if (args.getOnComplete() != null)
        {
            args.getOnComplete().invoke(new GetMediaCompleteArgs());
        }
        return stream;
    }
}
