/*
 * When run, shows a short toast with the stored message on the scan handler's activity, only if
 * the product is null; with a product present, running it does nothing.
 */
package com.jd.lib.scan.barcode;

import android.widget.Toast;

import com.weltetia.common.entity.Product;

/**
 * 未查到商品时弹出Toast
 */
final class ProductToastRunnable implements Runnable {
    final BarcodeScanHandler scanHandler;
    final Product product;
    final String message;

    ProductToastRunnable(BarcodeScanHandler scanHandler, Product product, String message) {
        this.scanHandler = scanHandler;
        this.product = product;
        this.message = message;
    }

    @Override
    public final void run() {
        if (product == null) {
            Toast.makeText(scanHandler.activity, message, Toast.LENGTH_SHORT).show();
        }
    }
}
