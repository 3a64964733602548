/*
 * Ends the loading state of a photo-buy request in a fixed order: scan line, then loading frame,
 * then the result panel.
 */
package com.jd.lib.scan.photobuy;

import android.view.View;

/**
 * 请求结束：停止扫描线，隐藏loading界面（其下的照片、裁剪框和主体打点重新可以触摸），显示结果面板。
 * 失败时随后的任务再换成错误提示。
 */
final class ResultUiTask implements Runnable {
    final PhotoBuyActivity activity;

    ResultUiTask(PhotoBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.hideScanView();
        activity.loadingFrame.setVisibility(View.GONE);
        activity.showContent();
    }
}
