/*
 * Runnable that hides the similar-product loading view and then calls the activity's
 * onLoadingFinished. It touches views, so it must run on the UI thread.
 */
package com.jd.lib.scan.color;

import android.view.View;

/**
 * 隐藏加载进度条
 */
final class HideProgressRunnable implements Runnable {

    final SimilarProductListActivity activity;

    HideProgressRunnable(SimilarProductListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.loadingView.setVisibility(View.GONE);
        activity.onLoadingFinished();
    }

}
