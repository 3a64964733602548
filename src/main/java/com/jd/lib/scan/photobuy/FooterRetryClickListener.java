/*
 * Ends retry taps here: onClick touches neither the button nor the footer view it holds.
 */
package com.jd.lib.scan.photobuy;

import android.view.View;

/**
 * Click listener for the footer's retry button. A click does nothing.
 */
final class FooterRetryClickListener implements View.OnClickListener {
    final PhotoBuyFooterView view;

    FooterRetryClickListener(PhotoBuyFooterView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
    }
}
