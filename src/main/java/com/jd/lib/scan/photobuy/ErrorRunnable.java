/*
 * Hides the content layout and shows the no-data panel with a prompt telling the user an error
 * occurred and to go back and retry.
 */
package com.jd.lib.scan.photobuy;

import android.view.View;

final class ErrorRunnable implements Runnable {
    final PhotoBuyActivity activity;

    ErrorRunnable(PhotoBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.noDataText.setText("喔喔！出错了，请返回重试");
        activity.noDataLayout.setVisibility(View.VISIBLE);
        activity.contentLayout.setVisibility(View.GONE);
    }
}
