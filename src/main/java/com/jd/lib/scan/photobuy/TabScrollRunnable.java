/*
 * Posted by PageChangeListener.onPageSelected for the newly selected page. It reads the position
 * of that page's last visible item.
 */
package com.jd.lib.scan.photobuy;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Shows the back-to-top button when the selected page's list is scrolled far enough,
 * hides it otherwise.
 */
final class TabScrollRunnable implements Runnable {
    private final PageChangeListener holder;
    private final int position;

    TabScrollRunnable(PageChangeListener holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void run() {
        RecyclerView recyclerView = holder.activity.recyclerViews.get(position);
        RecyclerView.LayoutManager layoutManager = recyclerView == null ? null : recyclerView.getLayoutManager();

        // A missing list, or a layout manager that is not a LinearLayoutManager, leaves the button
        // as it is.
        if (layoutManager instanceof LinearLayoutManager && holder.activity.recyclerViews.get(position) != null && layoutManager != null) {
            int lastVisible = ((LinearLayoutManager) layoutManager)
                    .findLastVisibleItemPosition();
            // The button appears once item index 12, the thirteenth item, is visible. A last
            // visible index of 11 hides it.
            if (lastVisible >= 12) {
                holder.activity.backTopView.setVisibility(View.VISIBLE);
            } else {
                holder.activity.backTopView.setVisibility(View.GONE);
            }
        }
    }
}
