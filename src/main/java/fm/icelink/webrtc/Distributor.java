/*
 * Builds one receive media stream and any number of send media streams, linked through two render
 * providers that they share. The constructor creates the receive stream with null capture
 * providers and with render factories that hand back the same audio and video render provider held
 * in fields. Each call to getSendMediaStream makes new outgoing capture providers. It registers
 * them with those shared render providers when the matching flag is on, and unregisters them when
 * they report a disconnect. Both streams are obtained through DistributorMedia.getMedia, and
 * failure callbacks only log.
 */
package fm.icelink.webrtc;

import fm.Log;
import fm.SingleAction;
import fm.SingleFunction;

public class Distributor 
{
    /**
     * Shared by the receive stream and every send stream. Outgoing audio capture providers are
     * added here and removed on disconnect. Field initialisers run before the constructor body, so
     * this is already set when createReceiveMediaStream installs its factory.
     */
    private IncomingAudioRenderProvider _receiveAudioRenderProvider = new IncomingAudioRenderProvider();

    /**
     * The video counterpart of the audio field above, with the same sharing and registration
     * rules.
     */
    private IncomingVideoRenderProvider _receiveVideoRenderProvider = new IncomingVideoRenderProvider();

    private LocalMediaStream receiveMediaStream;

    public LocalMediaStream getReceiveMediaStream()
    {
        return receiveMediaStream;
    }

    /**
     * Set once in the constructor. Only getSendMediaStream reads it, to decide whether audio
     * capture providers are registered and whether audio is requested. The receive stream ignores
     * it.
     */
    private boolean audio;

    public boolean getAudio()
    {
        return audio;
    }

    private boolean video;

    public boolean getVideo()
    {
        return video;
    }

    private LocalMediaStream createReceiveMediaStream()
        throws Exception
    {
        // The receive stream requests neither audio nor video capture. It exists to host the
        // shared render providers, so it gets null capture providers.
        GetMediaArgs getMediaArgs = new GetMediaArgs(false, false);
        getMediaArgs.setAudioCaptureProvider(new NullAudioCaptureProvider());
        getMediaArgs.setVideoCaptureProvider(new NullVideoCaptureProvider());

        getMediaArgs.setCreateAudioRenderProvider(new SingleFunction<CreateAudioRenderProviderArgs, AudioRenderProvider>() {
            public AudioRenderProvider invoke(CreateAudioRenderProviderArgs args) {
                // If the delegate throws, the exception is dropped and null goes back to the
                // caller of this factory.
                AudioRenderProvider result = null;
                try {
                    result = Distributor.this.createReceiveAudioRenderProvider(args);
                }
                catch (Exception ex) { }
                return result;
            }
        });

        getMediaArgs.setCreateVideoRenderProvider(new SingleFunction<CreateVideoRenderProviderArgs, VideoRenderProvider>() {
            public VideoRenderProvider invoke(CreateVideoRenderProviderArgs args) {
                VideoRenderProvider result = null;
                try {
                    result = Distributor.this.createReceiveVideoRenderProvider(args);
                }
                catch (Exception ex) { }
                return result;
            }
        });

        // Exceptions from the logging handler are swallowed, so none escape into the media layer
        // through this callback.
        getMediaArgs.setOnFailure(new SingleAction<GetMediaFailureArgs>() {
            public void invoke(GetMediaFailureArgs args) {
                try {
                    Distributor.this.getReceiveMediaStreamFailure(args);
                }
                catch (Exception ex) { }
            }
        });

        DistributorMedia distributorMedia = new DistributorMedia();
        return distributorMedia.getMedia(getMediaArgs);
    }

    /**
     * Returns the same instance on every call, so every receive render request feeds the one
     * provider that send streams are registered with.
     */
    final AudioRenderProvider createReceiveAudioRenderProvider(CreateAudioRenderProviderArgs args)
    {
		return _receiveAudioRenderProvider;
    }

    final VideoRenderProvider createReceiveVideoRenderProvider(CreateVideoRenderProviderArgs args)
    {
		return _receiveVideoRenderProvider;
    }

    /**
     * Unlike the receive side, each call makes a new render provider, so send streams never render
     * into the shared providers.
     */
    final AudioRenderProvider createSendAudioRenderProvider(CreateAudioRenderProviderArgs args)
    {
        return new NullAudioRenderProvider();
    }

    final VideoRenderProvider createSendVideoRenderProvider(CreateVideoRenderProviderArgs args)
    {
        return new NullVideoRenderProvider();
    }

    public Distributor(boolean audio, boolean video)
        throws Exception
    {
        // Only these two assignments depend on the arguments. The receive stream built next is the
        // same whatever the flags are.
        this.audio = audio;
        this.video = video;
        receiveMediaStream = createReceiveMediaStream();
    }

    final void getReceiveMediaStreamFailure(GetMediaFailureArgs args)
    {
        Log.error("Could not get receive media for distributor.");
    }

    public LocalMediaStream getSendMediaStream()
        throws Exception
    {
        // Both providers are created and passed to GetMediaArgs even when the matching flag is
        // off. Only the enabled ones are registered with the shared render providers and given a
        // disconnect handler.
        OutgoingAudioCaptureProvider audioCaptureProvider = new OutgoingAudioCaptureProvider();

        OutgoingVideoCaptureProvider videoCaptureProvider = new OutgoingVideoCaptureProvider();

        if (getAudio())
        {
            // Registering before the stream is created ties this send stream's capture to the
            // shared receive-side provider. The disconnect handler attached below reverses it.
            _receiveAudioRenderProvider.addOutgoingCaptureProvider(audioCaptureProvider);

            audioCaptureProvider.addOnDisconnected(new SingleAction<AudioCaptureDisconnectedArgs>() {
                public void invoke(AudioCaptureDisconnectedArgs args) {
                    try {
                        Distributor.this.onSendAudioCaptureProviderDisconnected(args);
                    }
                    catch (Exception ex) { }
                }
            });
        }

        if (getVideo())
        {
            _receiveVideoRenderProvider.addOutgoingCaptureProvider(videoCaptureProvider);

            videoCaptureProvider.addOnDisconnected(new SingleAction<VideoCaptureDisconnectedArgs>() {
                public void invoke(VideoCaptureDisconnectedArgs args) {
                    try {
                        Distributor.this.onSendVideoCaptureProviderDisconnected(args);
                    }
                    catch (Exception ex) { }
                }
            });
        }

        // Passing the constructor flags means the send stream requests only the media kinds this
        // distributor was created for.
        GetMediaArgs getMediaArgs = new GetMediaArgs(getAudio(), getVideo());
        getMediaArgs.setAudioCaptureProvider(audioCaptureProvider);
        getMediaArgs.setVideoCaptureProvider(videoCaptureProvider);

        getMediaArgs.setCreateAudioRenderProvider(new SingleFunction<CreateAudioRenderProviderArgs, AudioRenderProvider>() {
            public AudioRenderProvider invoke(CreateAudioRenderProviderArgs args) {
                AudioRenderProvider result = null;
                try {
                    result = Distributor.this.createSendAudioRenderProvider(args);
                }
                catch (Exception ex) { }
                return result;
            }
        });

        getMediaArgs.setCreateVideoRenderProvider(new SingleFunction<CreateVideoRenderProviderArgs, VideoRenderProvider>() {
            public VideoRenderProvider invoke(CreateVideoRenderProviderArgs args) {
                VideoRenderProvider result = null;
                try {
                    result = Distributor.this.createSendVideoRenderProvider(args);
                }
                catch (Exception ex) { }
                return result;
            }
        });

        getMediaArgs.setOnFailure(new SingleAction<GetMediaFailureArgs>() {
            public void invoke(GetMediaFailureArgs args) {
                try {
                    Distributor.this.getSendMediaStreamFailure(args);
                }
                catch (Exception ex) { }
            }
        });

        DistributorMedia distributorMedia = new DistributorMedia();
        return distributorMedia.getMedia(getMediaArgs);
    }

    final void getSendMediaStreamFailure(GetMediaFailureArgs args)
    {
        Log.error("Could not get send media for distributor.");
    }

    final void onSendAudioCaptureProviderDisconnected(AudioCaptureDisconnectedArgs args)
    {
        // The cast holds because this handler is attached only to OutgoingAudioCaptureProvider
        // instances in getSendMediaStream.
        OutgoingAudioCaptureProvider captureProvider = ((OutgoingAudioCaptureProvider)(args.getCaptureProvider()));

        // Removing the provider stops the shared render provider from keeping disconnected send
        // streams registered.
        _receiveAudioRenderProvider.removeOutgoingCaptureProvider(captureProvider);
    }

    final void onSendVideoCaptureProviderDisconnected(VideoCaptureDisconnectedArgs args)
    {
        // The cast holds because this handler is attached only to OutgoingVideoCaptureProvider
        // instances.
        OutgoingVideoCaptureProvider captureProvider = ((OutgoingVideoCaptureProvider)(args.getCaptureProvider()));

        _receiveVideoRenderProvider.removeOutgoingCaptureProvider(captureProvider);
    }
}
