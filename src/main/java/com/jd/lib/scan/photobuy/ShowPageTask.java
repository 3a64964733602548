/*
 * Reveals the result page on the UI thread: it hides the loading and title views and resets the
 * views. Unless the activity is returning from the crop screen, it then prepares the crop
 * animation, slides filterPanel up from one app height below its place to zero offset, starts the
 * panel animation and finishes showing the page, in that order.
 */
package com.jd.lib.scan.photobuy;

import android.view.View;

import com.jd.lib.scan.capture.AnimatorHelper;
import com.weltetia.sdk.utils.DPIUtil;

/**
 * 显示页面任务
 * 在UI线程中显示主页面的任务
 */
final class ShowPageTask implements java.lang.Runnable {

    /** PhotoBuyActivity实例引用 */
    final PhotoBuyActivity activity;

    /**
     * 构造函数
     * @param activity PhotoBuyActivity实例
     */
    ShowPageTask(PhotoBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // 隐藏loading界面
        activity.loadingView.setVisibility(View.GONE);
        // 隐藏头部标题
        activity.titleView.setVisibility(View.GONE);

        // 重置界面状态
        activity.resetViews();

        // 如果不是从裁剪界面返回
        if (!activity.isReturningFromCrop) {
            // 准备裁剪动画参数
            PhotoBuyActivity.prepareCropAnimation(activity);

            // 面板从屏幕高度位置平移到原位
            AnimatorHelper.animateFloat(activity.filterPanel, "translationY", new float[]{DPIUtil.getAppHeight(activity), 0.0F});
            // 启动面板动画
            PhotoBuyActivity.startPanelAnimation(activity);

            // 完成显示页面
            PhotoBuyActivity.finishShowPage(activity);
        }
    }
}
