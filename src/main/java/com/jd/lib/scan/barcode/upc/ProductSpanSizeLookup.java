/*
 * Sets column widths for the two-column product grid. Recommended items take one column each, and
 * every other position spans the whole row.
 */
package com.jd.lib.scan.barcode.upc;

import android.support.v7.widget.GridLayoutManager;

final class ProductSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    ProductSpanSizeLookup(UpcProductListActivity activity, GridLayoutManager manager) {
        this.activity = activity;
        this.manager = manager;
    }

    final UpcProductListActivity activity;
    final GridLayoutManager manager;

    @Override
    public final int getSpanSize(int position) {
        // Expects the adapter to be set already. The activity creates the adapter before it
        // attaches this lookup.
        if (activity.adapter.isRecommendItem(position)) {
            return 1;
        }
        // The span count is read at each call, so non-recommended rows stay full width even if the
        // count changes.
        return manager.getSpanCount();
    }
}
