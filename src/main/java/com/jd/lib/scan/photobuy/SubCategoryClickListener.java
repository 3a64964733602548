/*
 * Click handler for a sub-category chip. It marks the clicked chip as selected and every other
 * chip as unselected. It then asks the hosting activity to reload this page type, either by sex id
 * or by sub-category id. Last, it records a click event naming the current main category and the
 * chosen entry.
 */
package com.jd.lib.scan.photobuy;

import android.view.View;

import com.jd.lib.scan.ResourceIds;
import com.jd.lib.scan.entity.PhotoBuyMainCategoryEntity;
import com.jd.lib.scan.entity.PhotoBuySubCategoryEntity;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class SubCategoryClickListener implements View.OnClickListener {
    final PhotoBuyProductAdapter.SubCategoryAdapter holder;
    final int position;
    final PhotoBuySubCategoryEntity entity;

    SubCategoryClickListener(PhotoBuyProductAdapter.SubCategoryAdapter subCategoryAdapter, int i, PhotoBuySubCategoryEntity subCategoryEntity) {
        holder = subCategoryAdapter;
        position = i;
        entity = subCategoryEntity;
    }

    @Override
    public final void onClick(View view) {
        // position indexes subCategoryViews, so a position beyond its size leaves every chip
        // unselected.
        for (int i = 0; i < holder.productAdapter.subCategoryViews.size(); i++) {
            if (i == position) {
                holder.productAdapter.subCategoryViews.get(i).setBackgroundResource(ResourceIds.DrawableIds.SELECTED);
            } else {
                holder.productAdapter.subCategoryViews.get(i).setBackgroundResource(ResourceIds.DrawableIds.UNSELECTED);
            }
        }
        // When the context is not a PhotoBuyActivity, only the highlight changes and nothing is
        // reloaded or recorded.
        if (holder.productAdapter.context instanceof PhotoBuyActivity) {
            if (entity.isSexType()) {
                // Integer.parseInt throws NumberFormatException if the sex id is null or not a
                // decimal integer, so the reload and the event are skipped.
                int sexId = Integer.parseInt(entity.getSexId());
                ((PhotoBuyActivity) holder.productAdapter.context).loadByType(holder.productAdapter.pageType, sexId);
            } else {
                ((PhotoBuyActivity) holder.productAdapter.context).loadMainCategory(holder.productAdapter.pageType, entity.getSubCategoryId());
            }
            // The event is sent only when categories and categoryIndexes exist and the index
            // stored for this page type is non-negative. That index picks the main category whose
            // name starts the event value.
            if (((PhotoBuyActivity) holder.productAdapter.context).categories != null
                    && ((PhotoBuyActivity) holder.productAdapter.context).categoryIndexes != null
                    && ((PhotoBuyActivity) holder.productAdapter.context).categoryIndexes.get(holder.productAdapter.pageType) >= 0) {
                PhotoBuyMainCategoryEntity mainCategory = ((PhotoBuyActivity) holder.productAdapter.context).categories.get(((PhotoBuyActivity) holder.productAdapter.context).categoryIndexes.get(holder.productAdapter.pageType));
                if (mainCategory != null) {
                    // The value is the main category name, then an underscore, then the sex name
                    // for sex-type entries or the sub-category name otherwise. For example, Shoes
                    // with sex name Men gives Shoes_Men.
                    JDMtaUtils.onClick(holder.productAdapter.context, "CameraPurchase_ClassTwo", this.getClass().getName(), mainCategory.getMainCategoryName() + "_" + (entity.isSexType() ? entity.getSexName() : entity.getSubCategoryName()), "");
                }
            }
        }
    }
}
