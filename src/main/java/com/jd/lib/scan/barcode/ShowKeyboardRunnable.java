package com.jd.lib.scan.barcode;

import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardRunnable implements Runnable {
  final BarcodeInputActivity activity;

  ShowKeyboardRunnable(BarcodeInputActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    ((InputMethodManager) this.activity.getApplicationContext().getSystemService("input_method"))
        .toggleSoftInput(0, 2);
  }
}
