package com.jd.lib.scan.lib.zxing.client.android;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * Luminance of a decoded photo, for reading barcodes from album pictures. The bitmap's pixels are
 * copied at construction, so the caller may recycle it afterwards.
 */
public final class RGBLuminanceSource extends LuminanceSource {

    private final byte[] luminances;

    public RGBLuminanceSource(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        luminances = new byte[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            int r = (pixel >> 16) & 0xff;
            int g = (pixel >> 8) & 0xff;
            int b = pixel & 0xff;
            // Grey pixels keep their value; others weigh green twice, as the eye does:
            // (r + 2g + b) / 4.
            if (r == g && g == b) {
                luminances[i] = (byte) r;
            } else {
                luminances[i] = (byte) ((r + g + g + b) >> 2);
            }
        }
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        if (y < 0 || y >= getHeight()) {
            throw new IllegalArgumentException("Requested row is outside the image: " + y);
        }
        int width = getWidth();
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        System.arraycopy(luminances, y * width, row, 0, width);
        return row;
    }

    /**
     * Returns the backing array itself, so callers must not modify it.
     */
    @Override
    public byte[] getMatrix() {
        return luminances;
    }
}
