package com.jd.lib.scan.photobuy;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jd.lib.scan.entity.PhotoBuyHotCategoryEntity;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.mta.JDMtaUtils;

/**
 * Requests the chosen hot category and scrolls this column's list back to the top. It does nothing
 * unless the context is a PhotoBuyActivity.
 */
final class HotCategoryClickListener implements View.OnClickListener {
    final PhotoBuyAdapter.HotCategoryAdapter categoryAdapter;
    final PhotoBuyHotCategoryEntity category;

    HotCategoryClickListener(PhotoBuyAdapter.HotCategoryAdapter adapter, PhotoBuyHotCategoryEntity category) {
        this.categoryAdapter = adapter;
        this.category = category;
    }

    @Override
    public final void onClick(View v) {
        if (categoryAdapter.context instanceof PhotoBuyActivity) {
            if(Log.D) {
                Log.d("MMM", "subCategoryIdSelected2 ： " + categoryAdapter.adapter.subCategoryId + " | sexIdSelected2 : " + categoryAdapter.adapter.sexId);
            }

            // A subCategoryId above 0 takes priority and is sent with -1 in the other slot.
            // Otherwise sexId is sent when it is 0 or more. If neither holds, no request is sent,
            // but the scroll and the log still happen.
            if (categoryAdapter.adapter.subCategoryId > 0) {
                ((PhotoBuyActivity) categoryAdapter.context).requestCategory(categoryAdapter.adapter.mainCategoryId, categoryAdapter.adapter.subCategoryId, -1, category.getHotCategoryId());
            } else if (categoryAdapter.adapter.sexId >= 0) {
                ((PhotoBuyActivity) categoryAdapter.context).requestCategory(categoryAdapter.adapter.mainCategoryId, -1, categoryAdapter.adapter.sexId, category.getHotCategoryId());
            }
            // The list is looked up by categoryAdapter.pageIndex. A missing collection or list
            // skips both the scroll and the click log.
            if (((PhotoBuyActivity) categoryAdapter.context).recyclerViews != null) {
                RecyclerView recyclerView = ((PhotoBuyActivity) categoryAdapter.context).recyclerViews.get(categoryAdapter.pageIndex);
                if (recyclerView != null) {
                    ((PhotoBuyActivity) categoryAdapter.context).post(new ScrollToTopRunnable(this, recyclerView));
                    JDMtaUtils.onClickWithPageId(categoryAdapter.context, "CameraPurchase_Label", this.getClass().getName(), category.getHotCategoryName(), "", "Camera_Result");
                }
            }
        }
    }
}
