/*
 * Forwards every editor action from the input field to BarcodeInputActivity.submitInput, whatever
 * the action ID or key event. It returns false, so the editor's own handling of the action still
 * runs afterwards.
 */
package com.jd.lib.scan.barcode;

import android.view.KeyEvent;
import android.widget.TextView;

final class BarcodeInputEditorActionListener implements TextView.OnEditorActionListener {
    final BarcodeInputActivity inputActivity;

    BarcodeInputEditorActionListener(BarcodeInputActivity activity) {
        this.inputActivity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        BarcodeInputActivity.submitInput(this.inputActivity);
        return false;
    }
}
