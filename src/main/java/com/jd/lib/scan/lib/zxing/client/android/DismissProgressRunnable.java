/*
 * Hides the activity's progress dialog; PhotoDecodeRunnable posts it once decoding finishes,
 * paired with the ShowProgressRunnable it posts beforehand.
 */
package com.jd.lib.scan.lib.zxing.client.android;

final class DismissProgressRunnable implements Runnable {
    final PhotoDecodeRunnable photoTask;

    DismissProgressRunnable(PhotoDecodeRunnable photoTask) {
        this.photoTask = photoTask;
    }

    @Override
    public final void run() {
        photoTask.activity.progressDialog.dismiss();
    }
}
