/*
 * Keeps the handler, message and record until it runs. A null or empty message skips the toast,
 * but the record is still shown, so a lookup without text still gets its result.
 */
package com.jd.lib.scan.barcode;

import android.text.TextUtils;
import android.widget.Toast;

import com.weltetia.common.entity.BarcodeRecord;

/**
 * Shows a lookup message for a record: the message as a toast, then the record the way
 * showScanResult picks (a popup on the capture tab, else the text dialog).
 */
final class ResultMessageTask implements Runnable {
    final BarcodeScanHandler handler;
    final String message;
    final BarcodeRecord record;

    ResultMessageTask(BarcodeScanHandler handler, String message, BarcodeRecord record) {
        this.handler = handler;
        this.message = message;
        this.record = record;
    }

    @Override
    public final void run() {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(handler.activity, message, Toast.LENGTH_SHORT).show();
        }
        BarcodeScanHandler.showScanResult(handler, record);
    }
}
