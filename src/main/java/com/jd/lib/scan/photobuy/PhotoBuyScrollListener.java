/*
 * On every scroll movement it posts a ScrollButtonRunnable through the activity, so the
 * back-to-top check runs after the scroll callback returns. Scroll state changes only call the
 * superclass.
 */
package com.jd.lib.scan.photobuy;

import android.support.v7.widget.RecyclerView;

/**
 * Updates the back-to-top view's visibility after every scroll movement.
 */
final class PhotoBuyScrollListener extends RecyclerView.OnScrollListener {
    final PhotoBuyActivity.CategoryPagerAdapter pagerAdapter;

    PhotoBuyScrollListener(PhotoBuyActivity.CategoryPagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        pagerAdapter.activity.post(new ScrollButtonRunnable(this, recyclerView));
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }
}
