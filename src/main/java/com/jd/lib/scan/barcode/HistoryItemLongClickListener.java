/*
 * On a long press of a history list row, shows a menu with a single delete entry. The record at
 * the pressed position is captured now and passed, with this listener, to
 * DeleteHistoryClickListener, which handles the choice.
 */
package com.jd.lib.scan.barcode;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.jd.lib.scan.ResourceIds.ScanStrings;
import com.weltetia.common.entity.BarcodeRecord;

final class HistoryItemLongClickListener implements AdapterView.OnItemLongClickListener {
  final BarcodeActivity activity;

  HistoryItemLongClickListener(BarcodeActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
    BarcodeRecord record = (BarcodeRecord) adapterView.getAdapter().getItem(i);
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setTitle(activity.getString(ScanStrings.recordMenuTitle));
    builder.setItems(new String[] {
        activity.getString(ScanStrings.deleteRecord)
    }, new DeleteHistoryClickListener(this, record)).show();
    // Returning true consumes the long press, so the item click does not also fire.
    return true;
  }
}
