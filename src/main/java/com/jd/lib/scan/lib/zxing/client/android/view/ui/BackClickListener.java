/*
 * Click listener that closes the capture screen through the finishCapture method of the main view
 * it was built with.
 */
package com.jd.lib.scan.lib.zxing.client.android.view.ui;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

    final BaseMainUI baseUi;

    BackClickListener(BaseMainUI baseUi) {
        this.baseUi = baseUi;
    }

    @Override
    public final void onClick(View v) {
        baseUi.finishCapture();
    }
}
