/*
 * Hides the popup and then passes the record given at construction to the handler's
 * postResultDialog, so the popup is gone before the result dialog is requested.
 */
package com.jd.lib.scan.barcode;

import android.view.View;

import com.weltetia.common.entity.BarcodeRecord;

/**
 * A tap on the text popup closes it and shows the scanned text in the result dialog.
 */
final class RecordPopupClickListener implements View.OnClickListener {
    final BarcodeScanHandler handler;
    final BarcodeRecord record;

    RecordPopupClickListener(BarcodeScanHandler handler, BarcodeRecord record) {
        this.handler = handler;
        this.record = record;
    }

    @Override
    public final void onClick(View view) {
        handler.hidePopupView();
        handler.postResultDialog(record);
    }
}
