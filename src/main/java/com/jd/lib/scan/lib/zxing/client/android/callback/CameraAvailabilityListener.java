/*
 * Defines a one-method callback: true if the camera opened, false if opening failed.
 */
package com.jd.lib.scan.lib.zxing.client.android.callback;

/**
 * Told whether the camera could be opened, each time the scan screen opens it. ScanCallback and
 * TabRedPositionListener extend it.
 */
public interface CameraAvailabilityListener {

    void onCameraAvailable(boolean available);
}
