/*
 * Static helpers that start an ObjectAnimator on a named float property of a view, such as "alpha"
 * or "translationY". The duration is a fixed 500 ms, a caller-given value, or a caller-given value
 * plus an end callback. A null view makes each method do nothing, and the callback variant then
 * returns null instead of the animator.
 */
package com.jd.lib.scan.capture;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import com.weltetia.corelib.utils.Log;
import com.weltetia.sdk.utils.DPIUtil;

public class AnimatorHelper {
    public static final String TAG = "BundleScan_" + AnimatorHelper.class.getSimpleName();
    /**
     * 385 dp converted to pixels once, when the class loads.
     */
    public static final int MAX_WIDTH_PX = DPIUtil.dip2px(385);

    public interface OnAnimationEndListener {
        void onEnd();
    }

    public static void animateFloat(View view, String property, float... values) {
        if (view == null) {
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, property, values);
        animator.setDuration(500);
        animator.start();
    }

    public static void animateFloatWithDuration(View view, String property, int duration, float... values) {
        if (view == null) {
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, property, values);
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * Returns the running animator so the caller can cancel or inspect it. The listener is wrapped
     * in AnimationEndAdapter, so of the animator events only the end reaches it.
     */
    public static Animator animateFloatUntilEnd(View view, String property, int duration, final OnAnimationEndListener listener, float... values) {
        if (view == null) {
            if (Log.D) {
                Log.v(TAG, "startAnimUntilEnd null == view");
            }
            return null;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, property, values);
        animator.setDuration(duration);
        animator.start();
        animator.addListener(new AnimationEndAdapter(listener));
        return animator;
    }
}
