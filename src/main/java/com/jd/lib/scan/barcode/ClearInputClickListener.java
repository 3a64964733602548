/*
 * Writes directly to the activity's inputField, so that field must be set up before this button
 * can be clicked.
 */
package com.jd.lib.scan.barcode;

import android.view.View;

/**
 * Empties the input field. The text watcher then hides this button and disables confirm.
 */
final class ClearInputClickListener implements View.OnClickListener {
    final BarcodeInputActivity activity;

    ClearInputClickListener(BarcodeInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.inputField.setText("");
    }
}
