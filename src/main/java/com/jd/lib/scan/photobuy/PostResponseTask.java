/*
 * Posted by onEnd before the body is parsed, so it is queued for empty and failed bodies as well.
 * It refreshes the filter bar, hides error layouts and updates the footer, in that order.
 */
package com.jd.lib.scan.photobuy;

/**
 * 响应后处理任务
 * 处理HTTP响应完成后的UI更新操作
 */
final class PostResponseTask implements Runnable {

    /** HTTP查询监听器引用 */
    final PhotoBuyQueryListener listener;

    /**
     * 构造函数
     * @param listener HTTP查询监听器实例
     */
    PostResponseTask(PhotoBuyQueryListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // 刷新筛选栏
        PhotoBuyActivity.onFilterRefresh(listener.activity);
        // 隐藏空白提示视图
        listener.activity.hideErrorLayouts();
        // 更新底部视图
        PhotoBuyActivity.updateFooter(listener.activity);
    }
}
