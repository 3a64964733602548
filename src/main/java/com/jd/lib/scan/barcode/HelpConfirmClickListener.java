/*
 * Takes the help listener at construction; its click changes no state and only dismisses the
 * dialog it is attached to, whatever button index arrives.
 */
package com.jd.lib.scan.barcode;

import android.content.DialogInterface;

/**
 * The help only explains the screen, so confirming just closes it, like cancel.
 */
final class HelpConfirmClickListener implements DialogInterface.OnClickListener {
    final BarcodeHelpClickListener helpListener;

    HelpConfirmClickListener(BarcodeHelpClickListener helpListener) {
        this.helpListener = helpListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
