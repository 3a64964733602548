/*
 * Carries the record into the static showRecordPopup so the call can be posted as a Runnable. A
 * null record is passed on as is, which UpcEntryPopupShowTask relies on for the source-only popup.
 */
package com.jd.lib.scan.barcode;

import com.weltetia.common.entity.BarcodeRecord;

/**
 * Run on the UI thread: shows the record popup, which adds views and starts animations.
 */
final class RecordPopupShowTask implements Runnable {
    final BarcodeScanHandler handler;
    final BarcodeRecord record;

    RecordPopupShowTask(BarcodeScanHandler handler, BarcodeRecord record) {
        this.handler = handler;
        this.record = record;
    }

    @Override
    public final void run() {
        BarcodeScanHandler.showRecordPopup(handler, record);
    }
}
