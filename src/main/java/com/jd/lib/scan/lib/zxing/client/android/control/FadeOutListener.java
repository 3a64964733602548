/*
 * Hides a view with GONE when its animation ends, so after ViewFader's fade-out the view no longer
 * takes layout space; the other callbacks do nothing.
 */
package com.jd.lib.scan.lib.zxing.client.android.control;

import android.animation.Animator;
import android.view.View;

final class FadeOutListener implements Animator.AnimatorListener {
    final View view;

    FadeOutListener(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.view.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
