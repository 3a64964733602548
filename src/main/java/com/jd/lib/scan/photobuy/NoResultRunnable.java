/*
 * Hides the content layout and shows the no-data panel with a prompt that the search found nothing
 * and to photograph something else.
 */
package com.jd.lib.scan.photobuy;

import android.view.View;

final class NoResultRunnable implements Runnable {
    final PhotoBuyActivity activity;

    NoResultRunnable(PhotoBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.noDataText.setText("没有搜索结果，拍个别的试试？");
        activity.noDataLayout.setVisibility(View.VISIBLE);
        activity.contentLayout.setVisibility(View.GONE);
    }
}
