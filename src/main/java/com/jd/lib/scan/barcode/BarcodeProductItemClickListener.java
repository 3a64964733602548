/*
 * Opens the product detail page for a tapped row of BarcodeProductListActivity. The row's Product
 * id goes into a bundle both as a long "id" and as a "csku" string, together with a SourceEntity
 * tagged with the barcode lookup function and a "p_"-prefixed id, and DeeplinkProductDetailHelper
 * starts the page.
 */
package com.jd.lib.scan.barcode;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.weltetia.common.deeplinkhelper.DeeplinkProductDetailHelper;
import com.weltetia.common.entity.Product;
import com.weltetia.common.entity.SourceEntity;

final class BarcodeProductItemClickListener implements AdapterView.OnItemClickListener {
    final BarcodeProductListActivity productListActivity;

    BarcodeProductItemClickListener(BarcodeProductListActivity activity) {
        this.productListActivity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Product product = null;
        // A row whose adapter item is not a Product leaves product null, so the click does
        // nothing.
        if (adapterView.getAdapter().getItem(position) instanceof Product) {
            product = (Product) adapterView.getAdapter().getItem(position);
        }

        if (product != null) {
            SourceEntity source = new SourceEntity("wareIdByBarCodeList", "p_" + String.valueOf(product.getId()));
            Bundle bundle = new Bundle();

            // If storing the id as a long throws, the Throwable is swallowed and the bundle
            // carries the id only as the "csku" string.
            try {
                bundle.putLong("id", product.getId());
            } catch (Throwable ignored) {
            }

            bundle.putString("csku", product.getId().toString());
            bundle.putSerializable("source", source);
            DeeplinkProductDetailHelper.startProductDetail(this.productListActivity, bundle);
        }
    }
}
