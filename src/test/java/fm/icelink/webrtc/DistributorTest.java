/*
 * Checks that a Distributor copies each audio and video frame rendered into its receive stream to
 * every send stream it has handed out, stops feeding a send stream once it is stopped, and skips
 * video when built with the second flag false.
 */
package fm.icelink.webrtc;

import static org.junit.Assert.assertEquals;

import fm.SingleAction;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class DistributorTest
{
    private static List<Object> frames(LocalMediaStream stream)
    {
        // One list for both kinds, so the order of audio and video frames can be asserted.
        final List<Object> frames = new ArrayList<Object>();
        stream.addOnAudioFrame(new SingleAction<AudioBuffer>() {
            public void invoke(AudioBuffer buffer) { frames.add(buffer); }
        });
        stream.addOnVideoFrame(new SingleAction<VideoBuffer>() {
            public void invoke(VideoBuffer buffer) { frames.add(buffer); }
        });
        return frames;
    }

    @Test
    public void relaysReceivedFramesToEachSendStreamUntilItStops() throws Exception
    {
        Distributor distributor = new Distributor(true, true);
        LocalMediaStream one = distributor.getSendMediaStream();
        LocalMediaStream two = distributor.getSendMediaStream();
        List<Object> oneFrames = frames(one);
        List<Object> twoFrames = frames(two);
        // A 1×1 frame with a single 3-byte plane.
        VideoBuffer video = new VideoBuffer(1, 1, new VideoPlane(new byte[3], 0, 3));
        AudioBuffer audio = new AudioBuffer(new byte[4]);

        distributor.getReceiveMediaStream().renderVideo(video);
        distributor.getReceiveMediaStream().renderAudio(audio);
        assertEquals(List.of(video, audio), oneFrames);
        assertEquals(List.of(video, audio), twoFrames);

        // Stopping one send stream leaves the other still fed.
        one.stop();
        distributor.getReceiveMediaStream().renderVideo(video);
        assertEquals(2, oneFrames.size());
        assertEquals(List.of(video, audio, video), twoFrames);

        // With the second flag false, rendered video is not relayed but audio still is.
        Distributor audioOnly = new Distributor(true, false);
        List<Object> audioOnlyFrames = frames(audioOnly.getSendMediaStream());
        audioOnly.getReceiveMediaStream().renderVideo(video);
        audioOnly.getReceiveMediaStream().renderAudio(audio);
        assertEquals(List.of(audio), audioOnlyFrames);
    }
}
