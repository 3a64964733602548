/*
 * Keeps the input screen's clear control and confirm button in step with the field on each edit,
 * writing straight into BarcodeInputActivity's clearButton and submitButton fields, so both must
 * be assigned before the first text change arrives.
 */
package com.jd.lib.scan.barcode;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class BarcodeInputTextWatcher implements TextWatcher {
    final BarcodeInputActivity inputActivity;

    BarcodeInputTextWatcher(BarcodeInputActivity activity) {
        this.inputActivity = activity;
    }

    /**
     * Only onTextChanged does any work; the before and after callbacks are left empty on purpose
     * of the interface contract.
     */
    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        // Empty text hides the clear control and disables confirm. INVISIBLE keeps the control's
        // layout space. Any text shows it again.
        if (TextUtils.isEmpty(text)) {
            this.inputActivity.clearButton.setVisibility(View.INVISIBLE);
            this.inputActivity.submitButton.setEnabled(false);
        } else {
            this.inputActivity.clearButton.setVisibility(View.VISIBLE);
            this.inputActivity.submitButton.setEnabled(true);
        }

    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
