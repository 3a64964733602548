/*
 * Holds the height of the photo-buy result screen's preview area, and gives one call that runs a
 * float property animation through AnimatorHelper.
 */
package com.jd.lib.scan.utils;

import android.view.View;

import com.jd.lib.scan.capture.AnimatorHelper;
import com.weltetia.jdsdk.utils.DPIUtil;

/**
 * Animations of the photo-buy result screen.
 */
public final class ScanAnimUtils {
    /**
     * Height in px of the area at the top of the screen that shows the photo above the result
     * panel (326 dp, as PhotoBuyActivity.previewMaxHeight). The crop layout is moved into it.
     */
    public static int displayHeight = DPIUtil.dip2px(326);

    /**
     * Animates a float property of the view through the values over 500 ms.
     */
    public static void animate(View view, String property, float[] values) {
        // The property and values reach AnimatorHelper unchanged; nothing here checks the view or
        // the array.
        AnimatorHelper.animateFloat(view, property, values);
    }
}
