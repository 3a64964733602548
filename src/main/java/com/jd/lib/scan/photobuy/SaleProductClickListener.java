/*
 * Click handler for a hot-sale item. When the entity has a ware id, it opens the product detail
 * screen with a photobuy source entity and records a click event whose value joins the item's
 * position and its ware id.
 */
package com.jd.lib.scan.photobuy;

import android.text.TextUtils;
import android.view.View;

import com.jd.lib.scan.entity.PhotoBuyHotSaleEntity;
import com.jd.lib.scan.navigation.ScanNavigator;
import com.weltetia.common.entity.SourceEntity;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class SaleProductClickListener implements View.OnClickListener {
    final PhotoBuyAdapter.HotSaleAdapter adapter;
    final PhotoBuyHotSaleEntity entity;
    final int position;

    SaleProductClickListener(PhotoBuyAdapter.HotSaleAdapter hotSaleAdapter, PhotoBuyHotSaleEntity hotSaleEntity, int index) {
        adapter = hotSaleAdapter;
        entity = hotSaleEntity;
        position = index;
    }

    @Override
    public void onClick(View view) {
        // A null or empty ware id makes the click do nothing, including no event.
        if (!TextUtils.isEmpty(entity.getWareId())) {
            SourceEntity sourceEntity = new SourceEntity("photobuy", "");
            ScanNavigator.openProductDetail(adapter.context, entity.getWareId(), sourceEntity);
            // Example: position 3 with ware id 100 gives the value 3_100.
            JDMtaUtils.onClick(adapter.context, "CameraPurchase_SaleProduct", this.getClass().getName(), position + "_" + entity.getWareId(), "");
        }
    }
}
