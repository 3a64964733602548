/*
 * Exposes a rectangle of a luminance plane to ZXing without copying it up front: getRow and
 * getMatrix copy from the shared array on demand, and toBitmap draws the same rectangle for
 * display. Every read starts at top * dataWidth + left and steps dataWidth per row, because the
 * rectangle sits inside full-width data rows. The caller's array is kept rather than copied, so it
 * must not change while a decode reads it.
 */
package com.jd.lib.scan.lib.zxing.client.android;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;
import com.weltetia.corelib.utils.Log;

/**
 * This object extends LuminanceSource around an array of YUV data, with the option to crop
 * to a rectangle within the full data. This can be used to exclude superfluous pixels around
 * the perimeter and speed up decoding.
 */
public final class PlanarYUVLuminanceSource extends LuminanceSource {

    /**
     * Rows are dataWidth bytes apart; only the first dataWidth * dataHeight bytes, the luminance
     * plane, are read.
     */
    private final byte[] data;
    /**
     * The row stride of the data; dataHeight below is used only by the fit check and the
     * full-image shortcut.
     */
    private final int dataWidth;
    private final int dataHeight;
    /**
     * Offset of the crop rectangle's top-left corner within the data.
     */
    private final int left;
    private final int top;

    public PlanarYUVLuminanceSource(
            byte[] yuvData,
            int dataWidth,
            int dataHeight,
            int left,
            int top,
            int width,
            int height) {
        // width and height are the crop size, kept by LuminanceSource and read back through
        // getWidth and getHeight.
        super(width, height);

        // Only the right and bottom edges are checked: left 100 with width 600 in 640-wide data is
        // rejected.
        if (left + width > dataWidth || top + height > dataHeight) {
            throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
        }

        this.data = yuvData;
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
        this.left = left;
        this.top = top;
    }

    /**
     * A caller's row array is reused when long enough; only its first width bytes are written.
     */
    @Override
    public byte[] getRow(int y, byte[] row) {
        // Rows are counted within the crop, so y 0 is data row top.
        if (y < 0 || y >= getHeight()) {
            throw new IllegalArgumentException("Requested row is outside the image: " + y);
        }
        int width = getWidth();
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        // Example: dataWidth 640, top 60, left 80, y 10 gives 70 * 640 + 80 = 44880.
        int offset = (y + top) * dataWidth + left;
        // A failed copy is only logged, and the row is returned without the requested bytes.
        try {
            // Copies width bytes straight from the source row, with no conversion.
            System.arraycopy(data, offset, row, 0, width);
        } catch (Exception e) {
            if (Log.E) {
                e.printStackTrace();
            }
        }
        return row;
    }

    @Override
    public byte[] getMatrix() {
        int width = getWidth();
        int height = getHeight();

        // If the caller asks for the entire underlying image, save the copy and give them the
        // original data.
        if (width == dataWidth && height == dataHeight) {
            // Returns the backing array itself, so callers must not modify it.
            return data;
        }

        int area = width * height;
        byte[] matrix = new byte[area];
        // Example: dataWidth 640, top 60 and left 0 start the copy at 38400.
        int inputOffset = top * dataWidth + left;

        // If the width matches the full width of the underlying data, perform a single copy.
        if (width == dataWidth) {
            // width equal to dataWidth forces left to 0, so the cropped rows are contiguous.
            System.arraycopy(data, inputOffset, matrix, 0, area);
            return matrix;
        }

        // Otherwise copy one cropped row at a time.
        byte[] yuv = data;
        for (int y = 0; y < height; y++) {
            // Each cropped row lands at y * width in the output, so the rows are packed with no
            // gaps.
            int outputOffset = y * width;
			try {
				System.arraycopy(yuv, inputOffset, matrix, outputOffset, width);
			} catch (Exception e) {
                if (Log.E) {
                    e.printStackTrace();
                }
			}
			// Advance one full source row, not one cropped row.
			inputOffset += dataWidth;
        }
        return matrix;
    }

    @Override
    public boolean isCropSupported() {
        return true;
    }

    /**
     * Builds an opaque greyscale ARGB bitmap from the cropped luminance.
     */
    public final Bitmap toBitmap() {
        int width = getWidth();
        int height = getHeight();
        int area = width * height;
        int[] pixels = new int[area];
        // Same start as getMatrix: top 60 and left 80 in 640-wide data give 38480.
        int inputOffset = top * dataWidth + left;

        for (int y = 0; y < height; y++) {
            int outputOffset = y * width;
            for (int x = 0; x < width; x++) {
                // The & 0xff turns the signed byte into 0 to 255, so 0x80 reads as 128, not -128.
                int grey = data[inputOffset + x] & 0xff;
                // Multiplying by 0x010101 copies the byte into red, green and blue: 0x80 becomes
                // 0xFF808080.
                pixels[outputOffset + x] = 0xFF000000 | (grey * 0x00010101);
            }
            inputOffset += dataWidth;
        }

        // ARGB_8888 matches the packed ints built above, one per pixel.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The stride is width because pixels holds its rows back to back.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
