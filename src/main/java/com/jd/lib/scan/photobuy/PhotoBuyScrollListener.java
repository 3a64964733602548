package com.jd.lib.scan.photobuy;

import android.support.v7.widget.RecyclerView;

/**
 * Updates the back view's visibility after every scroll movement.
 */
final class PhotoBuyScrollListener extends RecyclerView.OnScrollListener {
    final PhotoBuyActivity.CategoryPagerAdapter holder;

    PhotoBuyScrollListener(PhotoBuyActivity.CategoryPagerAdapter PhotoBuyPagerAdapter) {
        this.holder = PhotoBuyPagerAdapter;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The check is posted, so it runs after this callback returns, not during the scroll.
        holder.activity.post(new ScrollButtonRunnable(this, recyclerView));
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }
}
