/*
 * Built for one record with the history long-press listener, whose activity supplies the scan
 * handler that performs the delete. The delete is requested before the dialog is dismissed, and
 * the list refresh comes later through the handler rather than from here.
 */
package com.jd.lib.scan.barcode;

import android.content.DialogInterface;

import com.weltetia.common.entity.BarcodeRecord;

/**
 * The delete entry of the history menu: removes the record from the table, reports it and lets
 * the screen read its list again (RecordDeletedTask).
 */
final class DeleteHistoryClickListener implements DialogInterface.OnClickListener {
    final HistoryItemLongClickListener longClickListener;
    final BarcodeRecord record;

    DeleteHistoryClickListener(HistoryItemLongClickListener longClickListener, BarcodeRecord record) {
        this.longClickListener = longClickListener;
        this.record = record;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        BarcodeScanHandler.deleteRecordAndReport(longClickListener.activity.scanHandler, record, "History");
        dialogInterface.dismiss();
    }
}
