// Stand-in for the host app's screen-size helper (sdk): sizes from the display metrics.
package com.weltetia.sdk.utils;

import android.app.Activity;
import android.content.Context;

public final class DPIUtil {
    private DPIUtil() {
    }

    public static int dip2px(float dip) {
        return com.weltetia.jdsdk.utils.DPIUtil.dip2px(dip);
    }

    public static int px2dip(float px) {
        return (int) (px / com.weltetia.jdsdk.utils.DPIUtil.metrics().density + 0.5f);
    }

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Width of the app's window (the activity's display area). */
    public static int getAppWidth(Activity activity) {
        return getWidth(activity);
    }

    /** Height of the app's window (the activity's display area). */
    public static int getAppHeight(Context context) {
        return getHeight(context);
    }
}
