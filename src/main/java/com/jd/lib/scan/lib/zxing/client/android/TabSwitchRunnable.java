/*
 * Carries out the deferred step of a tab switch; all its work goes through CaptureActivity's
 * static helpers and the fields given at construction.
 */
package com.jd.lib.scan.lib.zxing.client.android;

/**
 * Posted by switchTab: makes the chosen tab current, shows its fragment in place of the last
 * tab's one, then lifts the tab-switch lock. The tab marks are asked for on the first switch.
 */
final class TabSwitchRunnable implements Runnable {

    final CaptureActivity activity;
    final int tab;
    final int lastTab;

    TabSwitchRunnable(CaptureActivity activity, int tab, int lastTab) {
        this.activity = activity;
        this.tab = tab;
        this.lastTab = lastTab;
    }

    @Override
    public final void run() {
        // The activity may have gone while the 500 ms delay ran.
        if (activity.isFinishing()) {
            // The lock is lifted even here, so tab switching is never left blocked.
            CaptureActivity.enableTabSwitch(activity);
            return;
        }
        // showCurrentTabFragment is handed only the last tab, so the new one must already be in
        // currentTab.
        activity.currentTab = tab;
        CaptureActivity.showCurrentTabFragment(activity, lastTab);
        CaptureActivity.enableTabSwitch(activity);
        CaptureActivity.requestTabRedOnce(activity);
    }
}
