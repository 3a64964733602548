/*
 * Ends taps on the loading row here: onClick touches neither the row nor the footer view it holds.
 */
package com.jd.lib.scan.photobuy;

import android.view.View;

/**
 * Click listener for the footer's loading row. A click does nothing.
 */
final class FooterLoadingClickListener implements View.OnClickListener {
    final PhotoBuyFooterView view;

    FooterLoadingClickListener(PhotoBuyFooterView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
    }
}
