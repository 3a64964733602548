/*
 * Acts on the row menu choice. Index 0 deletes the record from the scan-code table and from the
 * activity's in-memory list, then refreshes the list. Index 1 copies the content to the clipboard
 * and reports the outcome in a toast. Any other index only dismisses the dialog.
 */
package com.jd.lib.scan.barcode;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.jd.lib.scan.ResourceIds.ScanStrings;
import com.weltetia.common.database.table.ScanCodeTable;
import com.weltetia.corelib.utils.Log;

final class HistoryRecordMenuClickListener implements DialogInterface.OnClickListener {
    final HistoryRecordLongClickListener longClickListener;

    HistoryRecordMenuClickListener(HistoryRecordLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    @SuppressLint({"NewApi"})
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Indexes follow the label order in HistoryRecordLongClickListener: 0 is delete, 1 is
        // copy.
        if (i == 0) {
            // Database row first, then the in-memory list, then notifyDataSetChanged so the list
            // redraws without the removed record; without the notify, the view would keep showing
            // a stale row.
            ScanCodeTable.delBarcodeRecord(longClickListener.record);
            longClickListener.adapter.activity.records.remove(longClickListener.record);
            longClickListener.adapter.activity.adapter.notifyDataSetChanged();
        } else if (i == 1) {
            // A throw anywhere in the copy, including a null clipboard service, ends in the
            // failure toast instead of crashing.
            try {
                ((ClipboardManager) longClickListener.adapter.activity.getSystemService(Context.CLIPBOARD_SERVICE))
                        .setPrimaryClip(ClipData.newPlainText(null, longClickListener.record.content));
                Toast.makeText(longClickListener.adapter.activity.getThisActivity(), ScanStrings.copySuccess, Toast.LENGTH_LONG).show();
            } catch (Throwable th) {
                if (Log.E) {
                    th.printStackTrace();
                }
                Toast.makeText(longClickListener.adapter.activity.getThisActivity(), ScanStrings.copyFailed, Toast.LENGTH_LONG).show();
            }
        }
        // Runs for every index, including ones outside 0 and 1.
        dialogInterface.dismiss();
    }
}
