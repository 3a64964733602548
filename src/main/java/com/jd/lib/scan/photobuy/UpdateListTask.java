/*
 * Applies one parsed response on the UI thread, after onEnd has built the row list. It replaces
 * the tab categories with the response's list and redraws the tab strip. Then, when there is a
 * summary and the query was a first query or of trigger type 2 or 5, it clears hasMore on the
 * current adapter and clicks the tab of the summary's category. After that the rows replace the
 * current adapter's entities, with an optional jump to the first sku. An empty row list leaves the
 * old rows in place.
 */
package com.jd.lib.scan.photobuy;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.jd.lib.scan.entity.PhotoBuyEntity;
import com.jd.lib.scan.entity.PhotoBuyProductEntity;
import com.jd.lib.scan.entity.PhotoBuySummaryEntity;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.mta.JDMtaUtils;

import java.util.List;

/**
 * 更新商品列表任务
 * 在UI线程中更新商品列表数据的任务
 */
final class UpdateListTask implements Runnable {

    /** HTTP查询监听器引用 */
    final PhotoBuyQueryListener listener;
    /** 照片购买实体 */
    final PhotoBuyEntity photoBuyEntity;
    /** 摘要实体 */
    final PhotoBuySummaryEntity summaryEntity;
    /** 商品列表 */
    final List<PhotoBuyProductEntity> productList;

    /**
     * 构造函数
     * @param listener HTTP查询监听器实例
     * @param photoBuyEntity 照片购买实体实例
     * @param summaryEntity 摘要实体实例
     * @param productList 商品列表实例
     */
    UpdateListTask(PhotoBuyQueryListener listener, PhotoBuyEntity photoBuyEntity, PhotoBuySummaryEntity summaryEntity, List<PhotoBuyProductEntity> productList) {
        this.listener = listener;
        this.photoBuyEntity = photoBuyEntity;
        this.summaryEntity = summaryEntity;
        this.productList = productList;
    }

    /**
     * Tabs are rebuilt from this response's category list before a position from
     * mainCategoryIndexMap is used to pick a tab view below.
     */
    @Override
    public final void run() {
        // 清空主类目显示列表
        listener.activity.mainCategories.clear();
        // 添加所有主类目到显示列表
        listener.activity.mainCategories.addAll(photoBuyEntity.getMainCategoryList());
        // 通知Tab适配器数据变化
        listener.activity.pagerAdapter.notifyDataSetChanged();
        // 刷新Tab条显示
        listener.activity.tabStrip.populateTabs();
        if (Log.D) {
            Log.d("MMM", "mTab : notifyDataSetChanged");
        }
        // 如果摘要实体不为空则进行Tab选择操作
        if (summaryEntity != null) {
            // 手动模拟点击tab
            if (listener.isFirstQuery == 1 || listener.triggerQueryType == 5 || listener.triggerQueryType == 2) {
                // 重置滚动加载标志
                listener.activity.currentAdapter.hasMore = false;
                // The summary's category id goes through mainCategoryIndexMap to a tab position,
                // and the click is sent only when that position is a child of tabsContainer; for
                // example, position 3 needs at least 4 tab views. A negative id skips the click.
                int mainCategoryId = photoBuyEntity.getSummary().getMainCategoryId();
                if (mainCategoryId >= 0) {
                    int index = listener.activity.mainCategoryIndexMap.get(mainCategoryId);
                    if (index >= 0 && index < listener.activity.tabStrip.tabsContainer.getChildCount()) {
                        View tabView = listener.activity.tabStrip.tabsContainer.getChildAt(index);
                        if (tabView != null) {
                            tabView.performClick();
                        }
                    }
                }
            }
        }
        // 如果当前适配器不为空则更新列表数据
        if (listener.activity.currentAdapter != null) {
            // 有数据才赋值,如果一次数据都返回不了,则仍展示原来的数据
            if (productList != null && productList.size() > 0) {
                // 更新适配器的商品列表数据
                listener.activity.currentAdapter.entities = productList;
                // 设置重排标记
                listener.activity.currentAdapter.setRearrangeFlag(photoBuyEntity.isRearrange ? 1 : 0);
                // 通知适配器数据变化
                listener.activity.currentAdapter.notifyDataSetChanged();
                if (Log.D) {
                    Log.d("MMM", "photoBuyRecyclerAdapter : notifyDataSetChanged");
                }
                // 如果需要滚动到商品或适配器没有更多数据则执行滚动操作
                if (listener.activity.shouldScrollToSku || (!listener.activity.currentAdapter.hasMore)) {
                    // The jump needs a non-empty firstSku, which onEnd sets from the first ware.
                    // Because hasMore is set to true and the flag and firstSku are cleared, the
                    // next update jumps only if onEnd sets a new firstSku and either the flag is
                    // set again or hasMore is cleared, as the tab step above does.
                    if (!TextUtils.isEmpty(listener.activity.firstSku)) {
                        listener.activity.currentAdapter.hasMore = true;
                        listener.activity.shouldScrollToSku = false;// 使用后立刻重置滚动标志
                        // 执行滚动到指定商品操作
                        PhotoBuyActivity.scrollToSku(listener.activity, listener.activity.currentAdapter, listener.activity.firstSku);
                        listener.activity.firstSku = "";// 清除首个商品SKU

                    }
                }
            }

            // A first query reports the default category name twice, with the image URL. A
            // follow-up query scrolls the visible page's RecyclerView back to the top when
            // recyclerViews has one for currentPage.
            if (listener.isFirstQuery == 1) {
                // 首次查询时执行埋点统计
                JDMtaUtils.onClickWithPageId(listener.activity, "CameraPurchase_ClassOne", getClass().getName(), listener.activity.defaultMainCategoryName + "_" + listener.activity.defaultMainCategoryName, listener.activity.imgUrl, "Camera_Result");
            } else {
                // 非首次查询时获取当前Tab的RecyclerView
                RecyclerView currentRecycler = listener.activity.recyclerViews.get(listener.activity.currentPage);
                // 将RecyclerView位置重置到顶部
                if (currentRecycler != null) {
                    currentRecycler.scrollToPosition(0);
                }
            }
        }
    }
}
