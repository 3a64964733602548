/*
 * Takes the scan handler from listener.owner and reads only the first entity, so entities must
 * hold at least one entry, and on the jump path that entry must be a PhotoBuyProductEntity. Both
 * branches show the popup before binding it, since showing is what adds the popup's views.
 */
package com.jd.lib.scan.barcode;

import com.jd.lib.scan.entity.PhotoBuyProductEntity;

import java.util.ArrayList;

/**
 * Run on the UI thread for a upc result with one entry. A lone jump (floor 513) shows the
 * source-only popup, which has the record popup's height, and a tap opens the jump. A lone
 * product shows the product popup, and a tap opens the UPC page.
 */
final class UpcEntryPopupShowTask implements Runnable {
    final BarcodeResultListener listener;
    final boolean directJump;
    final ArrayList entities;

    UpcEntryPopupShowTask(BarcodeResultListener listener, boolean directJump, ArrayList entities) {
        this.listener = listener;
        this.directJump = directJump;
        this.entities = entities;
    }

    @Override
    public final void run() {
        BarcodeScanHandler handler = listener.owner;
        if (directJump) {
            // A null record gives the record-sized popup with no record; the jump bound next is
            // its only content.
            BarcodeScanHandler.showRecordPopup(handler, null);
            BarcodeScanHandler.bindLinkPopupClick(handler, ((PhotoBuyProductEntity) entities.get(0)).jump);
        } else {
            BarcodeScanHandler.showLargePopup(handler);
            // Index 0 shows the lone product, while the whole list still goes along for the tap.
            BarcodeScanHandler.bindPhotoBuyProduct(handler, entities, 0);
        }
    }
}
