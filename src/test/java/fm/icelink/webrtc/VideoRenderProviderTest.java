/*
 * Drives NullVideoRenderProvider through its initialize, mute, render and destroy wrappers, using
 * a subclass that records which hooks were reached. It checks that each state change takes effect
 * only once, and that muted frames are blanked in place before render runs.
 */
package fm.icelink.webrtc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fm.SingleAction;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class VideoRenderProviderTest
{
    private final List<String> calls = new ArrayList<String>();

    /**
     * The overrides record each hook call, so the test can see whether the Internal wrappers
     * passed through to them.
     */
    private final VideoRenderProvider provider = new NullVideoRenderProvider() {
        public void initialize(VideoRenderInitializeArgs e) { calls.add("initialize"); }
        public void render(VideoBuffer e) { calls.add("render"); }
        public void destroy() { calls.add("destroy"); }
    };

    /**
     * Lays the planes end to end over one 12-byte array of sevens. For example, lengths 4, 2, 2
     * give planes at offsets 0, 4 and 6, leaving bytes 8 to 11 outside any plane as a control.
     * Returns the array so that blanking done in place is visible.
     */
    private byte[] render(int width, int height, int... planeLengths)
    {
        VideoPlane[] planes = new VideoPlane[planeLengths.length];
        byte[] data = new byte[12];
        java.util.Arrays.fill(data, (byte)7);
        for (int i = 0, index = 0; i < planes.length; index += planeLengths[i++])
        {
            planes[i] = new VideoPlane(data, index, planeLengths[i]);
        }
        calls.clear();
        provider.renderInternal(new VideoBuffer(width, height, planes));
        assertEquals(List.of("render"), calls);
        return data;
    }

    @Test
    public void mutesOnceBlanksEachLayoutAndRendersOnce()
    {
        final List<Object> events = new ArrayList<Object>();
        provider.addOnMuted(new SingleAction<VideoRenderMutedArgs>() {
            public void invoke(VideoRenderMutedArgs e) { events.add("muted"); }
        });
        provider.addOnUnmuted(new SingleAction<VideoRenderUnmutedArgs>() {
            public void invoke(VideoRenderUnmutedArgs e) { events.add("unmuted"); }
        });
        assertTrue(provider.initializeInternal(new VideoRenderInitializeArgs()));
        assertFalse(provider.initializeInternal(new VideoRenderInitializeArgs()));
        assertEquals(List.of("initialize"), calls);

        assertTrue(provider.mute());
        assertFalse(provider.mute());
        assertEquals(List.of("muted"), events);
        // One 12-byte plane for 2×2 pixels (3 bytes each): every byte is zeroed.
        assertArrayEquals(new byte[12], render(2, 2, 12));
        // One 6-byte plane: the first 4 bytes (one per pixel) become 0 and the next 2 become -128,
        // that is 0x80; bytes past the plane stay 7.
        assertArrayEquals(new byte[] { 0, 0, 0, 0, -128, -128, 7, 7, 7, 7, 7, 7 }, render(2, 2, 6));
        // Three planes: the 4-byte first plane is zeroed and both 2-byte planes are set to 0x80.
        assertArrayEquals(new byte[] { 0, 0, 0, 0, -128, -128, -128, -128, 7, 7, 7, 7 }, render(2, 2, 4, 2, 2));

        assertTrue(provider.unmute());
        assertFalse(provider.unmute());
        assertEquals(List.of("muted", "unmuted"), events);
        byte[] sevens = new byte[12];
        java.util.Arrays.fill(sevens, (byte)7);
        assertArrayEquals(sevens, render(2, 2, 12));

        calls.clear();
        assertTrue(provider.destroyInternal());
        assertFalse(provider.destroyInternal());
        assertEquals(List.of("destroy"), calls);
    }
}
