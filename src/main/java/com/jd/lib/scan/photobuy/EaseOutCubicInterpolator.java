/*
 * Ease-out cubic curve f(t) = (t-1)^3 + 1, so f(0)=0, f(0.5)=0.875 and f(1)=1.
 */
package com.jd.lib.scan.photobuy;

import android.view.animation.Interpolator;

final class EaseOutCubicInterpolator implements Interpolator {

    @Override
    public final float getInterpolation(float input) {
        --input;
        return input * (input * input) + 1.0F;
    }
}
