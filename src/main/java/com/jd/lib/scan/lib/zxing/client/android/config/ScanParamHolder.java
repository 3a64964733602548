/*
 * Gives the camera facing through a lazily created singleton that keeps no state: getParam reads
 * CameraManager.get() on every call, so it reflects the camera open at that moment.
 */
package com.jd.lib.scan.lib.zxing.client.android.config;

import com.jd.lib.scan.lib.zxing.client.android.camera.CameraManager;

/**
 * Gives the scan parameter an album photo search needs: the facing of the camera in use
 * (0 back, 1 front), by which the photo is turned.
 */
public final class ScanParamHolder {

    private static ScanParamHolder instance;

    public static ScanParamHolder getInstance() {
        if (instance == null) {
            instance = new ScanParamHolder();
        }
        return instance;
    }

    private ScanParamHolder() {
    }

    /**
     * 0 while no camera manager exists.
     */
    public final int getParam() {
        CameraManager cameraManager = CameraManager.get();
        // The value of getOrientation is passed through unchanged.
        return cameraManager == null ? 0 : cameraManager.getOrientation();
    }
}
