/*
 * Middle step of the login chain: posts a HistoryRecordRunnable to the activity, which reads
 * source and record from the wrapped LoginQueryRunnable.
 */
package com.jd.lib.scan.barcode;

final class PostLoginRunnable implements Runnable {
    final LoginQueryRunnable loginTask;

    PostLoginRunnable(LoginQueryRunnable loginTask) {
        this.loginTask = loginTask;
    }

    @Override
    public final void run() {
        loginTask.scanHandler.activity.post(new HistoryRecordRunnable(this));
    }
}
