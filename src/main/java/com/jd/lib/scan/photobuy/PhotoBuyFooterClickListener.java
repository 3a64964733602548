package com.jd.lib.scan.photobuy;

import android.view.View;

/**
 * Click listener for the footer view. A click does nothing.
 */
final class PhotoBuyFooterClickListener implements View.OnClickListener {
    final PhotoBuyFooterView view;

    PhotoBuyFooterClickListener(PhotoBuyFooterView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
    }
}
