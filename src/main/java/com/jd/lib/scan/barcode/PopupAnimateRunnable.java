/*
 * Runs after the popup's delay and animates the owner's popupView translationY from its current
 * value back to 0 over 500, keeping the animator in owner.popupAnimator with a
 * PopupAnimationListener.
 */
package com.jd.lib.scan.barcode;

import com.jd.lib.scan.capture.AnimatorHelper;

final class PopupAnimateRunnable implements Runnable {
    final PopupShowRunnable parentTask;

    PopupAnimateRunnable(PopupShowRunnable parentTask) {
        this.parentTask = parentTask;
    }

    @Override
    public final void run() {
        this.parentTask.resultListener.owner.popupAnimator = AnimatorHelper.animateFloatUntilEnd(this.parentTask.resultListener.owner.popupView, "translationY", 500, new PopupAnimationListener(this), new float[]{this.parentTask.resultListener.owner.popupView.getTranslationY(), 0.0F});
    }
}
