/*
 * Builds and shows an alert dialog with a text record's content as its message, a cancel button
 * and a copy button. Both button listeners receive this runnable, so they reach the same record
 * and activity through clickListener.
 */
package com.jd.lib.scan.barcode;

import android.app.AlertDialog;

import com.jd.lib.scan.ResourceIds.ScanStrings;
import com.weltetia.common.R;

final class CopyTextDialogRunnable implements Runnable {
    final HistoryRecordClickListener clickListener;

    CopyTextDialogRunnable(HistoryRecordClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(clickListener.adapter.activity);
        builder.setTitle(ScanStrings.textResultTitle);
        builder.setMessage(this.clickListener.record.content);
        builder.setNegativeButton(R.string.cancel, new CopyTextCancelListener(this));
        builder.setPositiveButton(ScanStrings.copyText, new CopyTextClickListener(this));
        builder.show();
    }
}
