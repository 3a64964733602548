/*
 * Shows the activity's progress dialog; PhotoDecodeRunnable posts it before decoding the photo,
 * and DismissProgressRunnable hides the dialog afterwards.
 */
package com.jd.lib.scan.lib.zxing.client.android;

final class ShowProgressRunnable implements Runnable {
    final PhotoDecodeRunnable photoTask;

    ShowProgressRunnable(PhotoDecodeRunnable photoTask) {
        this.photoTask = photoTask;
    }

    @Override
    public final void run() {
        photoTask.activity.progressDialog.show();
    }
}
