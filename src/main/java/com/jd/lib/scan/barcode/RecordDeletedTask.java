/*
 * Only BarcodeActivity has loadRecords, so when the handler's activity is any other screen the
 * task does nothing.
 */
package com.jd.lib.scan.barcode;

/**
 * Posted after a record is deleted from the table: the history screen reads its list again.
 */
final class RecordDeletedTask implements Runnable {
    final BarcodeScanHandler handler;

    RecordDeletedTask(BarcodeScanHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        if (handler.activity instanceof BarcodeActivity) {
            ((BarcodeActivity) handler.activity).loadRecords();
        }
    }
}
