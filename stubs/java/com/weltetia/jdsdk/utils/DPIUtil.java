// Stand-in for the host app's screen-size helper (jdsdk): sizes from the app's display metrics.
package com.weltetia.jdsdk.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.weltetia.jdsdk.JdSdk;

public final class DPIUtil {
    private DPIUtil() {
    }

    /** The app's display metrics (the sdk package's DPIUtil reads them too). */
    public static DisplayMetrics metrics() {
        return JdSdk.getInstance().getApplication() != null
                ? JdSdk.getInstance().getApplication().getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
    }

    public static int dip2px(float dip) {
        return (int) (dip * metrics().density + 0.5f);
    }

    public static int getWidth() {
        return metrics().widthPixels;
    }

    public static int getHeight() {
        return metrics().heightPixels;
    }

    /** A length given on a 720 px wide design, scaled to this screen's width. */
    public static int getWidthByDesignValue720(int value) {
        return value * getWidth() / 720;
    }
}
