/*
 * Defers camera setup: when run, it initializes the activity's camera on the surface holder
 * captured at construction.
 */
package com.jd.lib.scan.lib.zxing.client.android;

import android.view.SurfaceHolder;

final class InitCameraRunnable implements Runnable {
    final CaptureActivity activity;
    final SurfaceHolder holder;

    InitCameraRunnable(CaptureActivity activity, SurfaceHolder holder) {
        this.activity = activity;
        this.holder = holder;
    }

    @Override
    public final void run() {
        activity.initCamera(holder);
    }
}
