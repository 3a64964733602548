/*
 * Click handler for a hot-sale product cell. When the item has a ware id, it opens that product's
 * page tagged with the photobuy source and logs a click that carries the cell position and the
 * ware id.
 */
package com.jd.lib.scan.photobuy;

import android.text.TextUtils;
import android.view.View;

import com.jd.lib.scan.router.ItemRouter;
import com.jd.lib.scan.entity.PhotoBuyHotSaleEntity;
import com.weltetia.common.entity.SourceEntity;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class HotSaleClickListener implements View.OnClickListener {
    final PhotoBuyAdapter.HotSaleAdapter adapter;
    final PhotoBuyHotSaleEntity hotSale;
    final int position;

    HotSaleClickListener(PhotoBuyAdapter.HotSaleAdapter adapter, PhotoBuyHotSaleEntity hotSale, int position) {
        this.adapter = adapter;
        this.hotSale = hotSale;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // A null or empty ware id makes the click do nothing: no navigation and no tracking.
        if(!TextUtils.isEmpty(hotSale.getWareId())) {
            SourceEntity source = new SourceEntity("photobuy", "");
            ItemRouter.jumpToProduct(adapter.context, hotSale.getWareId(), source);
            // The event value is position_wareId, for example 3_100012 for the cell at position 3.
            JDMtaUtils.onClickWithPageId(adapter.context, "CameraPurchase_SaleProduct",  this.getClass().getName(),position + "_" + hotSale.getWareId(), "", "Camera_Result");
        }
    }
}
