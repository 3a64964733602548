/*
 * Touch listener that returns true for every event, so the view it is set on consumes each touch
 * and the event goes no further.
 */
package com.jd.lib.scan.photobuy;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {
    final PhotoBuyActivity activity;

    ConsumeTouchListener(PhotoBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
