/*
 * Runs on the UI thread after onEnd has built a filter entity for a response. It stores the entity
 * in filterByPosition under the tab position of the queried category, and shows it only while the
 * response still fits the visible tab. The position comes from mainCategoryIndexMap, so the task
 * relies on onEnd having rebuilt that map from the same response.
 */
package com.jd.lib.scan.photobuy;

import com.jd.lib.scan.entity.PhotoBuyEntity;
import com.jd.lib.scan.entity.PhotoBuyFilterEntity;
import com.weltetia.corelib.utils.Log;

/**
 * 筛选视图显示任务
 * 在UI线程中显示筛选视图的任务
 */
final class FilterViewTask implements Runnable {

    /** HTTP查询监听器引用 */
    final PhotoBuyQueryListener listener;
    /** 筛选实体 */
    final PhotoBuyFilterEntity filterEntity;
    /** 照片购买实体 */
    final PhotoBuyEntity photoBuyEntity;

    /**
     * 构造函数
     * @param listener HTTP查询监听器实例
     * @param filterEntity 筛选实体实例
     * @param photoBuyEntity 照片购买实体实例
     */
    FilterViewTask(PhotoBuyQueryListener listener, PhotoBuyFilterEntity filterEntity, PhotoBuyEntity photoBuyEntity) {
        this.listener = listener;
        this.filterEntity = filterEntity;
        this.photoBuyEntity = photoBuyEntity;
    }

    @Override
    public final void run() {
        if (Log.D) {
            Log.d("MMM", "Filter : showFilterView");
        }
        // 当前返回的主类目id与当前Tab的主类目不一致时不显示筛选视图
        boolean needShowFilter = !(listener.activity.mainCategories != null && listener.activity.mainCategories.size() > listener.activity.currentPage && listener.activity.mainCategories.get(listener.activity.currentPage) != null && listener.mainCategoryId != -1 && listener.mainCategoryId != listener.activity.mainCategories.get(listener.activity.currentPage).getMainCategoryId());
        // 将该请求返回的筛选数据缓存起来
        listener.activity.filterByPosition.put(listener.activity.mainCategoryIndexMap.get(listener.mainCategoryId), filterEntity);
        // needShowFilter is false only when the visible page's category is known, the query named
        // a category, and the two differ. For example, page category 7 and a query for 9 cache the
        // filter without showing it.
        if (needShowFilter) {
            listener.activity.mainCategoryIdSelected = photoBuyEntity.getSummary().getMainCategoryId();
            // 显示筛选视图
            listener.activity.showFilter(listener.activity.filterByPosition.get(listener.activity.mainCategoryIndexMap.get(listener.mainCategoryId)));
        }
    }
}
