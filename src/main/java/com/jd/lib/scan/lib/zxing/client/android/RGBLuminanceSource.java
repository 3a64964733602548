/*
 * Adapts an Android Bitmap to zxing's LuminanceSource by reading all its ARGB pixels into an int
 * array and wrapping zxing core's RGBLuminanceSource around them; getRow and getMatrix hand their
 * calls to that source unchanged, so the luminance conversion happens there.
 */
package com.jd.lib.scan.lib.zxing.client.android;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * Luminance of a decoded photo, for reading barcodes from album pictures. The bitmap's pixels are
 * copied at construction, so the caller may recycle it afterwards; zxing core's source turns them
 * into luminance.
 */
public final class RGBLuminanceSource extends LuminanceSource {

    private final LuminanceSource source;

    public RGBLuminanceSource(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // The stride equals the width, so rows lie back to back from index 0.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        source = new com.google.zxing.RGBLuminanceSource(width, height, pixels);
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        return source.getRow(y, row);
    }

    /**
     * Returns the backing array itself, so callers must not modify it.
     */
    @Override
    public byte[] getMatrix() {
        return source.getMatrix();
    }
}
