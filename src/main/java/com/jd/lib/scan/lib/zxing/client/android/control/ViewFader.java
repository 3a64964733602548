package com.jd.lib.scan.lib.zxing.client.android.control;

import android.animation.ObjectAnimator;
import android.view.View;

public final class ViewFader {

    /**
     * A null view is ignored. Adding the listener after start still catches the end, which comes 3
     * s later.
     */
    public static void fadeOut(View view) {
        if (view != null) {
            // alpha to 0, duration 3s; the view is hidden when the animation ends
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", new float[]{1F, 0.0F}).setDuration(3000L);
            objectAnimator.start();
            objectAnimator.addListener(new FadeOutListener(view));

        }
    }
}
