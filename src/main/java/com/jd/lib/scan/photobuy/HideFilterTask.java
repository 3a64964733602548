/*
 * Posted by onEnd when the queried main category has no filter lists; on the UI thread it clears
 * the filter view, and does nothing when there is none.
 */
package com.jd.lib.scan.photobuy;

import com.weltetia.corelib.utils.Log;

/**
 * 隐藏筛选视图任务
 * 在UI线程中隐藏筛选视图的任务
 */
final class HideFilterTask implements Runnable {

    /** HTTP查询监听器引用 */
    final PhotoBuyQueryListener listener;

    /**
     * 构造函数
     * @param listener HTTP查询监听器实例
     */
    HideFilterTask(PhotoBuyQueryListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // 隐藏筛选视图
        if (listener.activity.filterView != null) {
            if (Log.D) {
                Log.d("MMM", "Filter : mFilterView.hide()");
            }
            listener.activity.filterView.clearFilter();
        }
    }
}
