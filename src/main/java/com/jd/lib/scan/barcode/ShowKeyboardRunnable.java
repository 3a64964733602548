/*
 * Toggles the soft keyboard for the input activity through the application context's input method
 * service.
 */
package com.jd.lib.scan.barcode;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardRunnable implements Runnable {
  final BarcodeInputActivity activity;

  ShowKeyboardRunnable(BarcodeInputActivity activity) {
    this.activity = activity;
  }

  /**
   * toggleSoftInput flips the current state, so running this while the keyboard is shown hides it;
   * HIDE_NOT_ALWAYS keeps a force-shown keyboard open.
   */
  @Override
  public final void run() {
    ((InputMethodManager) this.activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE))
        .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
  }
}
