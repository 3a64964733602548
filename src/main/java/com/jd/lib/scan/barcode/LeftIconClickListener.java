/*
 * Only finishes the activity; no result is set here.
 */
package com.jd.lib.scan.barcode;

import android.view.View;

/**
 * The back icon at the left of the manual entry title bar: closes the screen.
 */
final class LeftIconClickListener implements View.OnClickListener {
    final BarcodeInputActivity activity;

    LeftIconClickListener(BarcodeInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
