/*
 * Dismisses the tip popup, but only while it is showing and the activity is still alive.
 */
package com.jd.lib.scan.photobuy;

import android.os.Build;

/**
 * Runnable for dismissing popup.
 */
final class PopupDismissRunnable implements Runnable {
    private final PhotoBuyActivity activity;

    PopupDismissRunnable(PhotoBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.tipPopup != null && activity.tipPopup.isShowing()) {
            // Activity.isDestroyed exists only from JELLY_BEAN_MR1 on, so older platforms rely on
            // the isFinishing check alone.
            if (activity != null && !activity.isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed())) {
                activity.tipPopup.dismiss();
            }
        }
    }
}
