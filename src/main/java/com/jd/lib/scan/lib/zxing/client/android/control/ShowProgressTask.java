package com.jd.lib.scan.lib.zxing.client.android.control;

final class ShowProgressTask implements Runnable {
    final DecodeTask task;

    ShowProgressTask(DecodeTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // Runs on the UI thread. Requires recognizePhoto to have created progressDialog.
        this.task.scanManager.progressDialog.show();
    }
}
