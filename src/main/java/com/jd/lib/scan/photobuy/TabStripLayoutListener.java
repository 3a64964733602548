/*
 * One-shot layout listener. After the strip's next layout pass it copies the pager's current item
 * into the strip's current position and scrolls the tab row to that tab with no offset.
 */
package com.jd.lib.scan.photobuy;

import android.view.ViewTreeObserver;

final class TabStripLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PagerSlidingTabStrip strip;

    TabStripLayoutListener(PagerSlidingTabStrip strip) {
        this.strip = strip;
    }

    @Override
    public final void onGlobalLayout() {
        // Unregistered first so the sync runs once; removeGlobalOnLayoutListener is the older name
        // of removeOnGlobalLayoutListener.
        this.strip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this.strip.currentPosition = this.strip.viewPager.getCurrentItem();
        this.strip.scrollToChild(this.strip.currentPosition, 0);
    }
}
