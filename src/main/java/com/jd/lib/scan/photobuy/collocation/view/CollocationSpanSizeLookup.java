/*
 * Grid span sizes come from the activity's current adapter on each call, so the adapter must be
 * set before layout begins.
 */
package com.jd.lib.scan.photobuy.collocation.view;

import android.support.v7.widget.GridLayoutManager;

final class CollocationSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final DressCollocationActivity activity;

    CollocationSpanSizeLookup(DressCollocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getSpanSize(int position) {
        return activity.adapter.getSpanSize(position);
    }
}
