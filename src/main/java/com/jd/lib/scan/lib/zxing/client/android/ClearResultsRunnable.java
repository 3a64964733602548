/*
 * Clears the registered scan callback's main-body results when run, and does nothing if no
 * callback is set at that moment.
 */
package com.jd.lib.scan.lib.zxing.client.android;

/**
 * Posted when a barcode result comes in while the scan tab is registered: clears the recognised
 * main-body tags, so that only the barcode result is shown over the camera.
 */
final class ClearResultsRunnable implements Runnable {

    final CaptureActivity activity;

    ClearResultsRunnable(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The callback is read when the runnable runs, not when it is posted, so a callback
        // removed in between is skipped.
        if (activity.scanCallback != null) {
            activity.scanCallback.clearResults();
        }
    }
}
