/*
 * Positive-button handler for the text-result dialog: copies the history record's content to the
 * system clipboard as plain text, then shows a success toast, or a failure toast if anything in
 * that chain throws. It reaches the activity and the record through the dialog runnable, then its
 * HistoryRecordClickListener, then that listener's adapter.
 */
package com.jd.lib.scan.barcode;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.jd.lib.scan.ResourceIds.ScanStrings;
import com.weltetia.corelib.utils.Log;

final class CopyTextClickListener implements DialogInterface.OnClickListener {
  final CopyTextDialogRunnable dialogRunnable;

  CopyTextClickListener(CopyTextDialogRunnable dialogRunnable) {
    this.dialogRunnable = dialogRunnable;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    // Any Throwable, including a null clipboard service, ends in the failure toast instead of
    // crashing the click.
    try {
      ((ClipboardManager) this.dialogRunnable.clickListener.adapter.activity.getSystemService(Context.CLIPBOARD_SERVICE))
          .setPrimaryClip(ClipData.newPlainText(null, this.dialogRunnable.clickListener.record.content));
      Toast.makeText(this.dialogRunnable.clickListener.adapter.activity.getThisActivity(), ScanStrings.copySuccess, Toast.LENGTH_LONG).show();
    } catch (Throwable th) {
      if (Log.E) {
        th.printStackTrace();
      }
      Toast.makeText(this.dialogRunnable.clickListener.adapter.activity.getThisActivity(), ScanStrings.copyFailed, Toast.LENGTH_LONG).show();
    }
    // Reached on both paths, after the toast.
    dialogInterface.dismiss();
  }
}
