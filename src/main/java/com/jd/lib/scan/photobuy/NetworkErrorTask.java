/*
 * Switches the result area to its error state: whatever was showing before, only
 * loadingErrorLayout of the three layouts is visible afterwards.
 */
package com.jd.lib.scan.photobuy;

import android.view.View;

/**
 * 网络错误：隐藏结果面板，显示加载失败提示，其按钮重试
 */
final class NetworkErrorTask implements Runnable {
    final PhotoBuyActivity activity;

    NetworkErrorTask(PhotoBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.noDataLayout.setVisibility(View.GONE);
        activity.contentLayout.setVisibility(View.GONE);
        activity.loadingErrorLayout.setVisibility(View.VISIBLE);
    }
}
