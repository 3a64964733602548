/*
 * Gives px sizes for layout: focusBoxSize is computed once when the class loads, and
 * getStatusBarHeight looks the height up anew on every call.
 */
package com.jd.lib.scan.lib.zxing.client.android.control;

import android.content.res.Resources;

import com.weltetia.jdsdk.JdSdk;
import com.weltetia.sdk.utils.DPIUtil;

/**
 * Status bar height for placing the title bars below a transparent status bar, and the size of
 * the photo-buy focus box.
 */
public final class StatusBarUtil {

    /**
     * Side of the square focus box in px (the layouts give iv_photobuy_focus_box 70dp). The focus
     * area on the camera, in its -1000..1000 units, uses the same number as its side.
     */
    public static int focusBoxSize = DPIUtil.dip2px(70);

    /**
     * Height of the system status bar in px, read from the platform dimen "status_bar_height";
     * 0 when the platform has none.
     */
    public static int getStatusBarHeight() {
        // Reads the application's resources, so it works without an activity.
        Resources res = JdSdk.getInstance().getApplication().getResources();
        // getIdentifier returns 0 when no such resource exists, and the check below turns that
        // into a height of 0.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
