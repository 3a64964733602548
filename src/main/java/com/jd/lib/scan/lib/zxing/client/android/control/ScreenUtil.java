/*
 * Reads the default display size, falling back to DPIUtil's width and height when the window
 * service is missing or throws, and scales design pixel sizes to the current screen width.
 */
package com.jd.lib.scan.lib.zxing.client.android.control;

import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import com.weltetia.jdsdk.JdSdk;
import com.weltetia.sdk.utils.DPIUtil;

public final class ScreenUtil {

    /**
     * Queried anew on every call, not cached.
     */
    public static Point getScreenSize() {
        Point p = null;
        try {
			Application ctx = JdSdk.getInstance().getApplication();
            WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) { // 有的手机取出为null
                Display d = wm.getDefaultDisplay();
                p = new Point();
                d.getSize(p);
            }
        } catch (Exception e) { // 取不到时只能这样了

        }
		if(p==null){
			p = new Point(DPIUtil.getWidth(JdSdk.getInstance().getApplication()), DPIUtil.getHeight(JdSdk.getInstance().getApplication()));
		}
        return p;
    }

    /**
     * Scales from a 720-wide design and rounds to the nearest pixel, e.g. 16 on a 1080 screen
     * gives 24; scale750 gives 23 there (23.04).
     */
    public static int scale720(int size) {
        return (int) (getScreenSize().x * size / 720f + 0.5f);
    }

    public static int scale750(int size) {
        return (int) (getScreenSize().x * size / 750f + 0.5f);
    }
}
