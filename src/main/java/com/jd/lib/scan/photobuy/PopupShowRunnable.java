/*
 * Shows the tip popup under the tab strip and schedules its dismissal three seconds later.
 */
package com.jd.lib.scan.photobuy;

/**
 * Runnable for showing popup with auto-dismiss.
 */
final class PopupShowRunnable implements Runnable {
    private final PhotoBuyActivity activity;

    PopupShowRunnable(PhotoBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.tipPopup != null && activity.tabStrip != null && !activity.isFinishing()) {
            // Dismissing first lets the popup be shown again at the current tab strip position.
            activity.tipPopup.dismiss();
            activity.tipPopup.showAsDropDown(activity.tabStrip);
            // Removing any pending dismiss restarts the timer, so only one dismissal is ever
            // queued.
            activity.handler.removeCallbacks(activity.dismissTipRunnable);
            activity.handler.postDelayed(activity.dismissTipRunnable, 3000L);
        }
    }
}
