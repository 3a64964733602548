package com.jd.lib.scan.lib.zxing.client.android;

import com.google.zxing.LuminanceSource;

/**
 * The luminance plane of a YUV preview frame, cropped to a rectangle within the full data to
 * exclude superfluous pixels around the perimeter and speed up decoding. zxing core's source does
 * the work.
 */
public final class PlanarYUVLuminanceSource extends LuminanceSource {

    private final LuminanceSource source;

    /**
     * Only the right and bottom edges are checked: left 100 with width 600 in 640-wide data is
     * rejected with IllegalArgumentException.
     */
    public PlanarYUVLuminanceSource(
            byte[] yuvData,
            int dataWidth,
            int dataHeight,
            int left,
            int top,
            int width,
            int height) {
        super(width, height);
        source = new com.google.zxing.PlanarYUVLuminanceSource(yuvData, dataWidth, dataHeight, left, top, width, height, false);
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        return source.getRow(y, row);
    }

    /**
     * The backing array itself when the crop is the whole frame, so callers must not modify it.
     */
    @Override
    public byte[] getMatrix() {
        return source.getMatrix();
    }

    @Override
    public boolean isCropSupported() {
        return true;
    }

    @Override
    public LuminanceSource crop(int left, int top, int width, int height) {
        return source.crop(left, top, width, height);
    }
}
