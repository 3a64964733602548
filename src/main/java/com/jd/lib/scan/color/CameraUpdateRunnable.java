/*
 * Runnable that calls the activity's updateCameraState when run, so that call can be posted or
 * scheduled.
 */
package com.jd.lib.scan.color;

/**
 * 更新相机状态
 */
final class CameraUpdateRunnable implements Runnable {

    final CameraActivity activity;

    CameraUpdateRunnable(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.updateCameraState();
    }

}
