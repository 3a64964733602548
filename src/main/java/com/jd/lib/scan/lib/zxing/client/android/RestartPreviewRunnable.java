/*
 * Reinitializes the camera on the activity's surface holder, which is read when run rather than
 * when constructed.
 */
package com.jd.lib.scan.lib.zxing.client.android;

final class RestartPreviewRunnable implements Runnable {
    final CaptureActivity activity;

    RestartPreviewRunnable(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.initCamera(activity.surfaceHolder);
    }
}
