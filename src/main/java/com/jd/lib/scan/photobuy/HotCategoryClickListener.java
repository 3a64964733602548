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
    final PhotoBuyAdapter.HotCategoryAdapter holder;
    final PhotoBuyHotCategoryEntity category;

    HotCategoryClickListener(PhotoBuyAdapter.HotCategoryAdapter adapter, PhotoBuyHotCategoryEntity category) {
        this.holder = adapter;
        this.category = category;
    }

    @Override
    public final void onClick(View v) {
        if (holder.context instanceof PhotoBuyActivity) {
            if(Log.D) {
                Log.d("MMM", "subCategoryIdSelected2 ： " + holder.adapter.pageIndex + " | sexIdSelected2 : " + holder.adapter.pageSize);
            }

            // A pageIndex above 0 takes priority and is sent with -1 in the other slot. Otherwise
            // pageSize is sent when it is 0 or more. If neither holds, no request is sent, but the
            // scroll and the log still happen.
            if (holder.adapter.pageIndex > 0) {
                ((PhotoBuyActivity) holder.context).requestCategory(holder.adapter.spanCount, holder.adapter.pageIndex, -1, category.getHotCategoryId());
            } else if (holder.adapter.pageSize >= 0) {
                ((PhotoBuyActivity) holder.context).requestCategory(holder.adapter.spanCount, -1, holder.adapter.pageSize, category.getHotCategoryId());
            }
            // The list is looked up by holder.columns. A missing collection or list skips both the
            // scroll and the click log.
            if (((PhotoBuyActivity) holder.context).recyclerViews != null) {
                RecyclerView recyclerView = ((PhotoBuyActivity) holder.context).recyclerViews.get(holder.columns);
                if (recyclerView != null) {
                    ((PhotoBuyActivity) holder.context).post(new ScrollToTopRunnable(this, recyclerView));
                    JDMtaUtils.onClickWithPageId(holder.context, "CameraPurchase_Label", this.getClass().getName(), category.getHotCategoryName(), "", "Camera_Result");
                }
            }
        }
    }
}
