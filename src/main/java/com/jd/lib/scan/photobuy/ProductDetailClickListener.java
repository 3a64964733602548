/*
 * Handles taps on product cells in this order: store the position, navigate, record the tracking
 * event, request the click URL, then write the debug log.
 */
package com.jd.lib.scan.photobuy;

import android.text.TextUtils;
import android.view.View;

import com.jd.lib.scan.router.ItemRouter;
import com.jd.lib.scan.capture.CaptureUtils;
import com.jd.lib.scan.entity.PhotoBuyProductEntity;
import com.weltetia.common.entity.SourceEntity;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.mta.JDMtaUtils;

/**
 * Opens the product page for a product cell and records the click, using extra data from
 * buildExposureData joined with "#". An empty SKU means nothing happens.
 */
final class ProductDetailClickListener implements View.OnClickListener {
    final PhotoBuyAdapter adapter;
    final PhotoBuyProductEntity product;
    final int position;

    ProductDetailClickListener(PhotoBuyAdapter adapter, PhotoBuyProductEntity product, int position) {
        this.adapter = adapter;
        this.product = product;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(product.getSku())) {
            // Stored first; the debug log below reads adapter.position after this call.
            adapter.setPosition(position);
            SourceEntity source = new SourceEntity("photobuy", "");
            ItemRouter.jumpToProduct(adapter.context, product.getSku(), source);
           // The returned builder is turned into text and passed as the event's parameter value.
           StringBuilder extraBuilder = PhotoBuyAdapter.buildExposureData(adapter, product, "#");
           JDMtaUtils.onClickWithPageId(adapter.context, "CameraPurchase_Product", this.getClass().getName(), extraBuilder.toString(), "","Camera_Result");
            // The GET request runs only when clickUrl is non-empty, and only after the click has
            // been tracked.
            if (!TextUtils.isEmpty(product.clickUrl)) {
                CaptureUtils.sendGetRequest(product.clickUrl);
            }
            //event_param埋点
            if(Log.D) {
                // Built only when debug logging is on. The fields are joined by underscores:
                // adapter position, SKU, product image path, track page, track ref, adapter image
                // URL, source type and model type.
                Log.d("MMM"
                        , "event_param : "
                                +adapter.position+"_"
                                + product.getSku() +"_"
                                +"https://img.example/img/"+product.getImageURL()+"_"
                                + adapter.trackPage +"_" +adapter.trackRef +"_"
                                +adapter.imgUrl+"_"+adapter.sourceType+"_"+ adapter.modelType);
            }
        }
    }
}
