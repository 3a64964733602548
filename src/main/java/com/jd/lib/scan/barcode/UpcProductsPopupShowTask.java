/*
 * Shows first, then binds: showLargePopup adds the popup's views and bindPhotoBuyProduct fills
 * them from the entry at index, so index must lie inside entities. UpcEntryPopupShowTask makes the
 * same two calls with index 0.
 */
package com.jd.lib.scan.barcode;

import java.util.ArrayList;

/**
 * Run on the UI thread for a upc result with several products: shows the product popup with the
 * entry at index, and a tap opens the UPC page with them all.
 */
final class UpcProductsPopupShowTask implements Runnable {
    final BarcodeResultListener listener;
    final ArrayList entities;
    final int index;

    UpcProductsPopupShowTask(BarcodeResultListener listener, ArrayList entities, int index) {
        this.listener = listener;
        this.entities = entities;
        this.index = index;
    }

    @Override
    public final void run() {
        BarcodeScanHandler.showLargePopup(listener.owner);
        BarcodeScanHandler.bindPhotoBuyProduct(listener.owner, entities, index);
    }
}
