/*
 * Long-press handler for one record row: shows a two-entry menu, delete then copy.
 * HistoryRecordMenuClickListener handles the choice and reads the adapter and record from this
 * listener.
 */
package com.jd.lib.scan.barcode;

import android.app.AlertDialog;
import android.view.View;

import com.jd.lib.scan.ResourceIds.ScanStrings;
import com.weltetia.common.entity.BarcodeRecord;

final class HistoryRecordLongClickListener implements View.OnLongClickListener {
  final BarcodeActivity.RecordAdapter adapter;
  final BarcodeRecord record;

  HistoryRecordLongClickListener(BarcodeActivity.RecordAdapter adapter, BarcodeRecord record) {
    this.adapter = adapter;
    this.record = record;
  }

  @Override
  public final boolean onLongClick(View view) {
    AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
    builder.setTitle(adapter.activity.getString(ScanStrings.recordMenuTitle));
    // The order matters: HistoryRecordMenuClickListener maps index 0 to delete and 1 to copy, so
    // reordering these labels swaps the actions.
    builder.setItems(new String[] {
        adapter.activity.getString(ScanStrings.deleteRecord), adapter.activity.getString(ScanStrings.copyRecord)
    }, new HistoryRecordMenuClickListener(this));
    AlertDialog dialog = builder.show();
    // Set on the dialog that show() returns, so a tap outside closes the menu with no action
    // taken.
    dialog.setCanceledOnTouchOutside(true);
    return true;
  }
}
