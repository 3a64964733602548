/*
 * Walks from the animate task to its parent show task, then to that task's result listener and the
 * scan handler that owns the popup; all of these links must be set before the animation ends.
 */
package com.jd.lib.scan.barcode;

import com.jd.lib.scan.capture.AnimatorHelper;

/**
 * Removes the external-link popup once it has slid back.
 */
final class PopupAnimationListener implements AnimatorHelper.OnAnimationEndListener {
    final PopupAnimateRunnable animateTask;

    PopupAnimationListener(PopupAnimateRunnable animateTask) {
        this.animateTask = animateTask;
    }

    @Override
    public final void onEnd() {
        animateTask.parentTask.resultListener.owner.hidePopupView();
    }
}
