/*
 * Converts between AWT BufferedImage objects and single-plane VideoBuffer objects holding 3 bytes
 * per pixel. The forward direction wraps the image's byte array with its offset and size. The
 * reverse direction describes the plane's bytes with a stride and band offsets as a Raster, then
 * copies that Raster into a new image.
 */
package fm.icelink.webrtc;

import java.awt.image.BufferedImage;
import java.awt.image.ComponentSampleModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.Raster;

public class ImageUtility 
{
    /**
     * Works only for images backed by a DataBufferByte; any other buffer makes the cast throw
     * ClassCastException. getData returns a copy of the image data, so the plane does not share
     * memory with the image.
     */
    public static VideoBuffer bufferedImageToBuffer(BufferedImage bufferedImage)
        throws Exception
    {
        int width = bufferedImage.getWidth();
        int height = bufferedImage.getHeight();
        DataBufferByte dataBuffer = (DataBufferByte)bufferedImage.getData().getDataBuffer();
        byte[] imageData = dataBuffer.getData();
        int imageIndex = dataBuffer.getOffset();
        int imageLength = dataBuffer.getSize();
        return new VideoBuffer(width, height, new VideoPlane(imageData, imageIndex, imageLength));
    }

    public static BufferedImage bufferToBufferedImage(VideoBuffer videoBuffer)
    {
        return bufferToBufferedImage(videoBuffer, false);
    }

    public static BufferedImage bufferToBufferedImage(VideoBuffer videoBuffer, boolean rgb)
    {
        int width = videoBuffer.getWidth();
        int height = videoBuffer.getHeight();
        VideoPlane videoPlane = videoBuffer.getPlane();
        byte[] imageData = videoPlane.getData();
        int imageIndex = videoPlane.getIndex();
        int imageLength = videoPlane.getLength();
        int imageStride = videoPlane.getStride();

        // A stride of 0 means tightly packed rows of 3 bytes per pixel.
        if (imageStride == 0)
	        imageStride = width * 3;
        BufferedImage bufferedImage;
        int[] bandOffsets;
        // Band offsets give where red, green and blue sit inside each 3-byte pixel. With rgb
        // false, red is read from byte 2, so the plane must hold B, G, R. With rgb true it must
        // hold R, G, B.
        if (rgb)
        	bandOffsets = new int[] { 0, 1, 2 };
        else
        	bandOffsets = new int[] { 2, 1, 0 };
        bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_3BYTE_BGR);
    	// Sample b of pixel (x, y) is read at index + y*stride + x*3 + offset[b]. For example,
    	// with width 320 a stride of 0 becomes 960, so red of pixel (1, 1) in BGR mode is at index
    	// + 965.
    	Raster raster = Raster.createRaster(new ComponentSampleModel(DataBuffer.TYPE_BYTE, width, height, 3, imageStride, bandOffsets), new DataBufferByte(imageData, imageLength, imageIndex), null);
    	bufferedImage.setData(raster);
        
        return bufferedImage;
    }
}
