/*
 * Runnable, posted by the hot-category click handler, that jumps the given list straight to its
 * first item; scrollToPosition does this without a smooth-scroll animation.
 */
package com.jd.lib.scan.photobuy;

import android.support.v7.widget.RecyclerView;

final class ScrollToTopRunnable implements Runnable {
    final HotCategoryClickListener listener;
    final RecyclerView recyclerView;

    ScrollToTopRunnable(HotCategoryClickListener listener, RecyclerView recyclerView) {
        this.listener = listener;
        this.recyclerView = recyclerView;
    }

    @Override
    public void run() {
        recyclerView.scrollToPosition(0);
    }
}
