package com.jd.lib.scan.barcode;

import android.content.Intent;
import android.view.View;

/**
 * Opens the camera scanner from the manual entry screen, without passing any extras.
 */
final class BarcodeInputScanClickListener implements View.OnClickListener {
    final BarcodeInputActivity inputActivity;

    BarcodeInputScanClickListener(BarcodeInputActivity activity) {
        this.inputActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.inputActivity.startActivity(new Intent(this.inputActivity, BarcodeActivity.class));
    }
}
