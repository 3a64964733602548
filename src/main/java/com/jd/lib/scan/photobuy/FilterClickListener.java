/*
 * Handles a click that applies the filters. Unless a request is already loading, it re-runs the
 * product query for the selected main category and sex, with the filters now chosen in filterView,
 * and then reports a click event. shouldScrollToSku and pendingRequestCount are set before the
 * query starts; onEnd and UpdateListTask later read the scroll flag, and UpdateListTask clears it
 * once it jumps to the first sku.
 */
package com.jd.lib.scan.photobuy;

import android.view.View;

import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.mta.JDMtaUtils;

/**
 * 筛选点击事件监听器
 * 处理筛选条件点击事件的监听器
 */
final class FilterClickListener implements View.OnClickListener {

    /** PhotoBuyActivity实例引用 */
    final PhotoBuyActivity activity;

    /**
     * 构造函数
     * @param activity PhotoBuyActivity实例
     */
    FilterClickListener(PhotoBuyActivity activity) {
        this.activity = activity;
    }

    /**
     * 筛选条件点击事件回调方法
     * 执行筛选查询并上报埋点
     * @param view 被点击的视图对象
     */
    @Override
    public void onClick(View view) {
        // 防止重复点击 - 如果当前正在请求则忽略点击事件
        if (!activity.isLoading) {
            if (Log.D) {
                Log.e("ZWZW", "onClick mainCategoryIdSelected :" + activity.mainCategoryIdSelected);
            }
            // 设置标志，表示需要滚动到指定商品
            activity.shouldScrollToSku = true;

            // 重置待处理请求计数器
            activity.pendingRequestCount = 0;
            // 发起商品查询请求 - 使用当前选中的主类目、性别和筛选条件
            activity.queryProducts(activity.mainCategoryIdSelected, activity.selectedSexId, activity.filterView.getFilterEntity());
            // The event is sent only when the selected id maps through mainCategoryIndexMap to a
            // position that holds an entry in mainCategoryEntities. That entry's name becomes the
            // first part of the label.
            if (activity.mainCategoryEntities != null && activity.mainCategoryIndexMap != null && activity.mainCategoryEntities.get(activity.mainCategoryIndexMap.get(activity.mainCategoryIdSelected)) != null) {
                String mainCategoryName = activity.mainCategoryEntities.get(activity.mainCategoryIndexMap.get(activity.mainCategoryIdSelected)).getMainCategoryName();
                // The reported label is the category name, an underscore, then the selected filter
                // names joined by "#".
                String selectedFilters = activity.filterView.getSelectedFilterNames("#");
                JDMtaUtils.onClickWithPageId(activity, "CameraPurchase_FilterType", getClass().getName(), mainCategoryName + "_" + selectedFilters, "", "Camera_Result");
            }
        }
    }
}
