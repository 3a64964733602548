/*
 * Holds the tip text fixed at construction and passes it unchanged to PhotoBuyActivity.showTip
 * when run.
 */
package com.jd.lib.scan.photobuy;

/**
 * 在主线程显示文案提示
 */
final class ShowTipTask implements Runnable {
    final PhotoBuyActivity activity;
    final String tip;

    ShowTipTask(PhotoBuyActivity activity, String tip) {
        this.activity = activity;
        this.tip = tip;
    }

    @Override
    public final void run() {
        activity.showTip(tip);
    }
}
