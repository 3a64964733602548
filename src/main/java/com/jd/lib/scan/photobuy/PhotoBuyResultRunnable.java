/*
 * Applies a parsed search reply to the views, and is posted by PhotoBuyRequestCallback.onEnd. It
 * replaces the category list and refreshes the tab strip. For an uploaded-image search it then
 * clicks the tab of the summary's main category. Finally it gives the prepared rows to the chosen
 * product adapter and refreshes its sub-category bar.
 */
package com.jd.lib.scan.photobuy;

import android.view.View;

import com.jd.lib.scan.entity.PhotoBuyEntity;
import com.jd.lib.scan.entity.PhotoBuyMainCategoryEntity;
import com.jd.lib.scan.entity.PhotoBuyProductEntity;
import com.jd.lib.scan.entity.PhotoBuySummaryEntity;

import java.util.List;

final class PhotoBuyResultRunnable implements Runnable {
    final PhotoBuySummaryEntity summary;
    final PhotoBuyProductAdapter adapter;
    /**
     * Holds the PhotoBuyProductEntity rows built in onEnd, marker rows included.
     */
    final List products;
    final PhotoBuyMainCategoryEntity mainCategory;
    final PhotoBuyEntity entity;
    final PhotoBuyRequestCallback requestCallback;

    PhotoBuyResultRunnable(PhotoBuyRequestCallback requestCallback, PhotoBuyEntity photoBuyEntity, PhotoBuySummaryEntity summaryEntity, PhotoBuyProductAdapter photoBuyProductAdapter, List<PhotoBuyProductEntity> productList, PhotoBuyMainCategoryEntity mainCategoryEntity) {
        this.requestCallback = requestCallback;
        this.entity = photoBuyEntity;
        this.summary = summaryEntity;
        this.adapter = photoBuyProductAdapter;
        this.products = productList;
        this.mainCategory = mainCategoryEntity;
    }

    @Override
    public final void run() {
        requestCallback.activity.categories.clear();
        requestCallback.activity.categories.addAll(entity.getMainCategoryList());
        requestCallback.activity.adapter.notifyDataSetChanged();
        requestCallback.activity.topLayout.refresh();

        // performClick makes the tab's own click handling switch pages, as a tap would. The bounds
        // check skips a position that has no tab view.
        if (summary != null) {
            if (requestCallback.isFirstQuery == 1 || requestCallback.triggerQueryType == 5) {
                int summaryMainCategoryId = entity.getSummary().getMainCategoryId();
                if (summaryMainCategoryId >= 0) {
                    int pos = requestCallback.activity.categoryIndexes.get(summaryMainCategoryId);
                    if (pos >= 0 && pos < requestCallback.activity.topLayout.tabContainer.getChildCount()) {
                        View textView = requestCallback.activity.topLayout.tabContainer.getChildAt(pos);
                        if (textView != null) {
                            textView.performClick();
                        }
                    }
                }
            }
        }

        if (adapter != null) {
            // A null or empty list leaves the adapter's current rows in place.
            if (products != null && products.size() > 0) {
                adapter.products = products;
                adapter.notifyDataSetChanged();
            }

            // The sub-category bar is reloaded only when this query filtered by sub-category and
            // the adapter already has a bar adapter.
            if (requestCallback.subCategoryId >= 0 && adapter.subCategoryAdapter != null) {
                adapter.subCategoryAdapter.setSubCategories(mainCategory.getSubCategoryList());
                adapter.subCategoryAdapter.notifyDataSetChanged();
            }
        }
    }
}
