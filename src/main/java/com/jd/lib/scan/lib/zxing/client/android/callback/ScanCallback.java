package com.jd.lib.scan.lib.zxing.client.android.callback;

/**
 * Camera availability plus the camera's display rotation and the shutter.
 */
public interface ScanCallback extends CameraAvailabilityListener {

    void onDisplayRotation(int rotation);

    void onTakePicture();
}
