/*
 * Holds the entry screen given at construction and uses it as the context that starts the history
 * screen; the start is an ordinary one, not for a result, so nothing comes back to the entry
 * screen.
 */
package com.jd.lib.scan.barcode;

import android.content.Intent;
import android.view.View;

/**
 * Opens the scan history (BarcodeActivity) from the manual entry screen, without passing any
 * extras.
 */
final class BarcodeInputHistoryClickListener implements View.OnClickListener {
    final BarcodeInputActivity inputActivity;

    BarcodeInputHistoryClickListener(BarcodeInputActivity activity) {
        this.inputActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.inputActivity.startActivity(new Intent(this.inputActivity, BarcodeActivity.class));
    }
}
