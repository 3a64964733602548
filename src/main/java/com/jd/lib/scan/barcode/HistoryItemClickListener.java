/*
 * Handles a tap on a history list row: it takes the record at the tapped position from the list's
 * adapter and hands it to the activity's scan handler, with source "History" and the activity's
 * adapter as callback.
 */
package com.jd.lib.scan.barcode;

import android.view.View;
import android.widget.AdapterView;

import com.weltetia.common.entity.BarcodeRecord;

final class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final BarcodeActivity activity;

    HistoryItemClickListener(BarcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // 获得历史数据中的一条
        BarcodeRecord item = (BarcodeRecord) adapterView.getAdapter().getItem(i);
        activity.scanHandler.scanWithCallback(item, "History", activity.adapter);
    }
}
