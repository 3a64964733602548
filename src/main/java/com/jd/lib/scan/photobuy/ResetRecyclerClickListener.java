/*
 * Click handler that scrolls the current page's recycler view back to its first item, shows its
 * header and hides the back-to-top view.
 */
package com.jd.lib.scan.photobuy;

import android.view.View;

final class ResetRecyclerClickListener implements View.OnClickListener {
    final PhotoBuyActivity activity;

    ResetRecyclerClickListener(PhotoBuyActivity photoBuyActivity) {
        activity = photoBuyActivity;
    }

    @Override
    public final void onClick(View v) {
        PhotoBuyRecyclerView recyclerView = activity.recyclerViews.get(activity.currentPage);
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            recyclerView.showHeader();
        }
        // Hidden even when the current page has no recycler view.
        activity.backTopView.setVisibility(View.GONE);
    }
}
