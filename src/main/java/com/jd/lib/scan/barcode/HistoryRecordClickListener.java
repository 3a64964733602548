/*
 * Click handler bound to one record row. Records of the text type open the copy dialog and send a
 * tracking call; any other type is run again through the scan handler with source "History".
 */
package com.jd.lib.scan.barcode;

import android.view.View;

import com.weltetia.common.entity.BarcodeRecord;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class HistoryRecordClickListener implements View.OnClickListener {
    final BarcodeActivity.RecordAdapter adapter;
    final BarcodeRecord record;

    HistoryRecordClickListener(BarcodeActivity.RecordAdapter adapter, BarcodeRecord record) {
        this.adapter = adapter;
        this.record = record;
    }

    @Override
    public final void onClick(View view) {
        // The constant is on the left, so a null type takes the scan branch instead of throwing.
        if (!BarcodeRecord.BARCODE_TYPE_TEXT.equals(this.record.type)) {
            adapter.activity.scanHandler.scanWithCallback(record, "History", adapter.activity.adapter);
        } else {
            // The tracking call after this carries the raw content, so the event label for content
            // "abc" is "History_text_abc".
            adapter.activity.post(new CopyTextDialogRunnable(this));
            JDMtaUtils.sendCommonData(adapter.activity, "Scan_Scan_Scan",
                    "History_text_" + record.content, "",
                    adapter.activity, "", "", "");
        }
    }
}
