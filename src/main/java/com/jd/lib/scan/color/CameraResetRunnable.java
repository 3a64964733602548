/*
 * Runnable that calls the activity's restoreViews when run, so the call can be posted or
 * scheduled.
 */
package com.jd.lib.scan.color;

/**
 * 视图恢复
 */
final class CameraResetRunnable implements Runnable {

    final CameraActivity activity;

    CameraResetRunnable(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.restoreViews();
    }

}
