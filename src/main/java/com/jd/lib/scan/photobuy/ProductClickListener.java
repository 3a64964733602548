/*
 * Click handler for a recommended product cell. With a non-empty SKU it stores the clicked
 * position on the adapter, opens the product page with the photobuy source and logs a click keyed
 * by the product's pos and SKU. When the product has a click URL, it also fires a GET request to
 * that URL.
 */
package com.jd.lib.scan.photobuy;

import android.text.TextUtils;
import android.view.View;

import com.jd.lib.scan.router.ItemRouter;
import com.jd.lib.scan.capture.CaptureUtils;
import com.jd.lib.scan.entity.PhotoBuyProductEntity;
import com.weltetia.common.entity.SourceEntity;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class ProductClickListener implements View.OnClickListener {
    final PhotoBuyAdapter adapter;
    final PhotoBuyProductEntity product;
    final int position;

    ProductClickListener(PhotoBuyAdapter adapter, PhotoBuyProductEntity productEntity, int position) {
        this.adapter = adapter;
        this.product = productEntity;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // A null or empty SKU does nothing, and the adapter's stored position stays unchanged.
        if (!TextUtils.isEmpty(product.getSku())) {
            adapter.setPosition(position);
            SourceEntity source = new SourceEntity("photobuy", "");
            ItemRouter.jumpToProduct(adapter.context, product.getSku(), source);
            // The event value uses product.getPos(), not this listener's position field.
            JDMtaUtils.onClickWithPageId(adapter.context, "Camera_RecommendProduct", this.getClass().getName(), product.getPos() + "_" + product.getSku(), "", "Camera_Result");
            if (!TextUtils.isEmpty(product.clickUrl)) {
                CaptureUtils.sendGetRequest(product.clickUrl);
            }
        }
    }

}
