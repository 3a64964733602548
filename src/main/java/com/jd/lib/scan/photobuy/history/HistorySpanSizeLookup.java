/*
 * Tells the grid how many columns each row takes: image tiles take one, so three sit side by side
 * in the activity's three-column grid. Date headers and the bottom spacer take the full span
 * count, so each gets a line of its own.
 */
package com.jd.lib.scan.photobuy.history;

import android.support.v7.widget.GridLayoutManager;

final class HistorySpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final PhotoBuyHistoryActivity activity;
    final GridLayoutManager layoutManager;

    HistorySpanSizeLookup(PhotoBuyHistoryActivity activity, GridLayoutManager layoutManager) {
        this.activity = activity;
        this.layoutManager = layoutManager;
    }

    public final int getSpanSize(int position) {
        boolean isImageItem = this.activity.adapter.getItemViewType(position) == 257;
        return isImageItem ? 1 : layoutManager.getSpanCount();
    }
}
