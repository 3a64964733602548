package com.jd.lib.scan.photobuy;

/**
 * 请求结束：停止扫描线，显示结果面板。失败时随后的任务再换成错误提示。
 */
final class ResultUiTask implements Runnable {
    final PhotoBuyActivity activity;

    ResultUiTask(PhotoBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.hideScanView();
        activity.showContent();
    }
}
