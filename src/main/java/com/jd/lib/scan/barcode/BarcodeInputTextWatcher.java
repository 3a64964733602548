package com.jd.lib.scan.barcode;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class BarcodeInputTextWatcher implements TextWatcher {
    final BarcodeInputActivity inputActivity;

    BarcodeInputTextWatcher(BarcodeInputActivity activity) {
        this.inputActivity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        // Empty text hides the clear control and disables confirm. 4 is INVISIBLE, so the control
        // keeps its layout space. Any text shows it again (0 is VISIBLE).
        if (TextUtils.isEmpty(text)) {
            this.inputActivity.clearButton.setVisibility(4);
            this.inputActivity.submitButton.setEnabled(false);
        } else {
            this.inputActivity.clearButton.setVisibility(0);
            this.inputActivity.submitButton.setEnabled(true);
        }

    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
