/*
 * Checks that ImageUtility converts a BufferedImage to a VideoBuffer and back without changing
 * pixels, and that a strided buffer is read as RGB or BGR as asked.
 */
package fm.icelink.webrtc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import org.junit.Test;

public class ImageUtilityTest
{
    @Test
    public void convertsBetweenImageAndBuffer() throws Exception
    {
        BufferedImage image = new BufferedImage(2, 2, BufferedImage.TYPE_3BYTE_BGR);
        // Alpha is 0xFF because a TYPE_3BYTE_BGR image has no alpha channel and getRGB reports its
        // pixels as opaque.
        int[] pixels = { 0xFF102030, 0xFF405060, 0xFF708090, 0xFFA0B0C0 };
        image.setRGB(0, 0, 2, 2, pixels, 0, 2);
        VideoBuffer buffer = ImageUtility.bufferedImageToBuffer(image);
        assertArrayEquals(pixels, ImageUtility.bufferToBufferedImage(buffer).getRGB(0, 0, 2, 2, null, 0, 2));

        // one pixel a row, rows 4 bytes apart; with rgb the first byte of a pixel is red
        byte[] data = { 0x11, 0x22, 0x33, 0, 0x44, 0x55, 0x66 };
        BufferedImage rgb = ImageUtility.bufferToBufferedImage(new VideoBuffer(1, 2, new VideoPlane(data, 0, 7, 4)), true);
        assertEquals(0x112233, rgb.getRGB(0, 0) & 0xFFFFFF);
        assertEquals(0x445566, rgb.getRGB(0, 1) & 0xFFFFFF);
        BufferedImage bgr = ImageUtility.bufferToBufferedImage(new VideoBuffer(1, 2, new VideoPlane(data, 0, 7, 4)), false);
        // Read as BGR, row 1's bytes 0x44, 0x55 and 0x66 are blue, green and red, giving 0x665544.
        assertEquals(0x665544, bgr.getRGB(0, 1) & 0xFFFFFF);
    }
}
