/*
 * Scroll listener that, on every scroll callback, passes each visible grid position to the
 * adapter's exposure tracking, from the first to the last visible position inclusive.
 */
package com.jd.lib.scan.barcode.upc;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

final class ProductScrollListener extends RecyclerView.OnScrollListener {
    ProductScrollListener(UpcProductListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        GridLayoutManager manager = (GridLayoutManager) activity.recyclerView.getLayoutManager();
        // Returns early while the layout manager or the adapter is not set.
        if (manager == null || activity.adapter == null) {
            return;
        }
        // With positions 3 to 6 visible, trackItemExposure is called for 3, 4, 5 and 6. The same
        // position is reported again on every later scroll event while it stays visible.
        int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = manager.findLastVisibleItemPosition();
        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
            activity.adapter.trackItemExposure(i);
        }
    }

    final UpcProductListActivity activity;
}
