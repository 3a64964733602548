/*
 * Runnable that switches the activity from its empty state to its content by hiding the no-data
 * layout and showing the content layout.
 */
package com.jd.lib.scan.photobuy;

import android.view.View;

final class SwitchToContentRunnable implements Runnable {
    final PhotoBuyActivity activity;

    SwitchToContentRunnable(PhotoBuyActivity photoBuyActivity) {
        activity = photoBuyActivity;
    }

    @Override
    public final void run() {
        activity.noDataLayout.setVisibility(View.GONE);
        activity.contentLayout.setVisibility(View.VISIBLE);
    }
}
