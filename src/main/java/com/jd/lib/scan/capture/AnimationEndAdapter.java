/*
 * Adapts Animator.AnimatorListener to AnimatorHelper.OnAnimationEndListener, so callers of
 * animateFloatUntilEnd implement one method. Only the end event is forwarded; start, repeat and
 * cancel are ignored.
 */
package com.jd.lib.scan.capture;

import android.animation.Animator;

final class AnimationEndAdapter implements Animator.AnimatorListener {
    final AnimatorHelper.OnAnimationEndListener endListener;

    AnimationEndAdapter(AnimatorHelper.OnAnimationEndListener endListener) {
        this.endListener = endListener;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        endListener.onEnd();
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }
}
