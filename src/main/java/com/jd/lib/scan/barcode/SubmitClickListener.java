/*
 * Passes the activity held at construction to BarcodeInputActivity's static submitInput; the
 * clicked view is ignored.
 */
package com.jd.lib.scan.barcode;

import android.view.View;

/**
 * The confirm button of the manual entry screen: submits the typed code.
 */
final class SubmitClickListener implements View.OnClickListener {
    final BarcodeInputActivity activity;

    SubmitClickListener(BarcodeInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        BarcodeInputActivity.submitInput(activity);
    }
}
