/*
 * Serves as both the delayed task and the animation's end listener, so the end of the slide
 * removes the popup through the same handler. The slide starts from the popup's current
 * translationY, so it runs to 0 from wherever the popup is. LargePopupTimeoutTask extends it
 * unchanged.
 */
package com.jd.lib.scan.barcode;

import com.jd.lib.scan.capture.AnimatorHelper;

/**
 * Posted 3000 ms after a popup is shown: slides it back to translationY 0 over 500 ms, then
 * removes it. The animator is kept on the handler so hidePopupView can cancel it. A popup hidden
 * in the meantime (a tap on it) is left alone.
 */
class RecordPopupTimeoutTask implements Runnable, AnimatorHelper.OnAnimationEndListener {
    final BarcodeScanHandler handler;

    RecordPopupTimeoutTask(BarcodeScanHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        if (handler.popupView != null) {
            handler.popupAnimator = AnimatorHelper.animateFloatUntilEnd(handler.popupView, "translationY", 500, this,
                    handler.popupView.getTranslationY(), 0.0F);
        }
    }

    @Override
    public final void onEnd() {
        handler.hidePopupView();
    }
}
