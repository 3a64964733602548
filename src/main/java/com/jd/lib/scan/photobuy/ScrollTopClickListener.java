/*
 * Scrolls the current page's product list back to the top and hides the back-to-top button.
 */
package com.jd.lib.scan.photobuy;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Listener for scroll to top button click.
 */
final class ScrollTopClickListener implements View.OnClickListener {
    private final PhotoBuyActivity activity;

    ScrollTopClickListener(PhotoBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RecyclerView recyclerView = activity.recyclerViews.get(activity.currentPage);
        // If no list is held for the current page, nothing scrolls, but the button is still hidden
        // below.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        activity.backTopView.setVisibility(View.GONE);
    }
}
