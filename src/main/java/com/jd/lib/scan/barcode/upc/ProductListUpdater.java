/*
 * Runnable that paints the recycler white and passes the filled recommendList to the adapter. It
 * does nothing when the activity never created an adapter.
 */
package com.jd.lib.scan.barcode.upc;

import android.graphics.Color;

final class ProductListUpdater implements Runnable {
    ProductListUpdater(ProductListRequestListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (listener.activity.adapter != null) {
            listener.activity.recyclerView.setBackgroundColor(Color.WHITE);
            listener.activity.adapter.addItems(listener.activity.recommendList);
        }
    }

    final ProductListRequestListener listener;
}
