package com.jd.lib.scan.photobuy;

import android.view.View;

/**
 * Second click listener for the footer view. A click does nothing.
 */
final class PhotoBuyFooterClickListener2 implements View.OnClickListener {
    final PhotoBuyFooterView view;

    PhotoBuyFooterClickListener2(PhotoBuyFooterView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
    }
}
