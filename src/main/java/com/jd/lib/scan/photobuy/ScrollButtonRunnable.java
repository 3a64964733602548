/*
 * Casts the layout manager to LinearLayoutManager (GridLayoutManager is a subclass) and toggles
 * the activity's backTopView by the last visible position.
 */
package com.jd.lib.scan.photobuy;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Shows the back-to-top view once the list has been scrolled far enough down.
 */
final class ScrollButtonRunnable implements Runnable {
    final PhotoBuyScrollListener listener;
    final RecyclerView recyclerView;

    ScrollButtonRunnable(PhotoBuyScrollListener listener, RecyclerView recyclerView) {
        this.listener = listener;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void run() {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
        // Positions are zero-based, so the view appears once the thirteenth row is on screen. An
        // empty list reports -1 and keeps it hidden.
        if (lastPosition >= 12) {
            listener.pagerAdapter.activity.backTopView.setVisibility(View.VISIBLE);
        } else {
            listener.pagerAdapter.activity.backTopView.setVisibility(View.GONE);
        }
    }
}
