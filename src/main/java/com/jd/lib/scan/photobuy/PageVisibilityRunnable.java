/*
 * Runnable that shows the back-to-top view when the last visible item of the given page's recycler
 * view is at index 12 or more, and hides it otherwise.
 */
package com.jd.lib.scan.photobuy;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

final class PageVisibilityRunnable implements Runnable {
    final PageChangeListener parent;
    final int position;

    PageVisibilityRunnable(PageChangeListener pageChangeListener, int index) {
        this.parent = pageChangeListener;
        this.position = index;
    }

    @Override
    public final void run() {
        // Does nothing if the page has no recycler view or no layout manager yet. The cast below
        // assumes a LinearLayoutManager.
        if (parent.activity.recyclerViews.get(position) != null && parent.activity.recyclerViews.get(position).getLayoutManager() != null) {
            int lastVisiblePosition = ((LinearLayoutManager) parent.activity.recyclerViews.get(position).getLayoutManager()).findLastVisibleItemPosition();
            if (lastVisiblePosition >= 12) {
                parent.activity.backTopView.setVisibility(View.VISIBLE);
            } else {
                parent.activity.backTopView.setVisibility(View.GONE);
            }
        }
    }
}
