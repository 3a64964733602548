/*
 * Dismisses whatever dialog it is attached to and reads neither the button index nor any state of
 * the runnable it holds.
 */
package com.jd.lib.scan.barcode;

import android.content.DialogInterface;

final class CopyTextCancelListener implements DialogInterface.OnClickListener {
    final CopyTextDialogRunnable dialogRunnable;

    CopyTextCancelListener(CopyTextDialogRunnable dialogRunnable) {
        this.dialogRunnable = dialogRunnable;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
