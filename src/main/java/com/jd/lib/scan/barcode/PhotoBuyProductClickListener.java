/*
 * Keeps only the handler and the full product list. The shown entity passed to the constructor is
 * not stored, so the page that opens always receives the whole list.
 */
package com.jd.lib.scan.barcode;

import android.view.View;

import com.jd.lib.scan.entity.PhotoBuyProductEntity;

import java.util.ArrayList;

/**
 * A tap on the product popup closes it and opens the UPC page with every product of the lookup.
 */
final class PhotoBuyProductClickListener implements View.OnClickListener {
    final BarcodeScanHandler handler;
    final ArrayList productList;

    /**
     * The shown entity is one of productList; the page lists them all.
     */
    PhotoBuyProductClickListener(BarcodeScanHandler handler, ArrayList productList, PhotoBuyProductEntity entity) {
        this.handler = handler;
        this.productList = productList;
    }

    @Override
    public final void onClick(View view) {
        handler.hidePopupView();
        BarcodeScanHandler.startUpcProductList(handler, productList);
    }
}
