/*
 * Posted by DecodeTask once decoding ends, to dismiss the progress dialog on the UI thread.
 */
package com.jd.lib.scan.lib.zxing.client.android.control;

final class DismissProgressTask implements Runnable {
    final DecodeTask task;

    DismissProgressTask(DecodeTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.scanManager.progressDialog.dismiss();
    }
}
