/*
 * Click handler for one tab that makes the strip's view pager show the page at the position
 * captured when the tab listener was created.
 */
package com.jd.lib.scan.photobuy;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
    final PagerSlidingTabStrip strip;
    final int position;

    TabClickListener(PagerSlidingTabStrip strip, int position) {
        this.strip = strip;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        this.strip.viewPager.setCurrentItem(this.position);
    }
}
