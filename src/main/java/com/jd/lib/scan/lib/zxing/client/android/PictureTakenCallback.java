/*
 * Receives the captured picture from the camera and passes its raw bytes to the capture activity
 * for handling; the camera argument is not used.
 */
package com.jd.lib.scan.lib.zxing.client.android;

import android.hardware.Camera;

final class PictureTakenCallback implements Camera.PictureCallback {
    final CaptureActivity activity;

    PictureTakenCallback(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPictureTaken(byte[] data, Camera camera) {
        activity.handleImageBytes(data);
    }
}
