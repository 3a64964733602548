/*
 * The cancel button of the history help dialog, which only dismisses the dialog, whatever button
 * index arrives.
 */
package com.jd.lib.scan.barcode;

import android.content.DialogInterface;

final class HelpCancelClickListener implements DialogInterface.OnClickListener {
    final BarcodeHelpClickListener helpListener;

    HelpCancelClickListener(BarcodeHelpClickListener helpListener) {
        this.helpListener = helpListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
