/*
 * Runnable that stores the RecyclerView's last visible adapter position on the activity reached
 * through the scroll listener, and shows backTopView once that position is 12 or more, hiding it
 * otherwise; RecommendInsertTask later compares the same stored position.
 */
package com.jd.lib.scan.photobuy;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 检查最后可见item位置
 */
final class LastVisibleCheckTask implements Runnable {

    final ScrollListenerHolder holder;
    final RecyclerView recyclerView;

    LastVisibleCheckTask(ScrollListenerHolder holder, RecyclerView recyclerView) {
        this.holder = holder;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void run() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // With any other layout manager the stored position and backTopView stay unchanged.
        if ( layoutManager instanceof LinearLayoutManager ) {
            holder.scrollListener.activity.lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            if ( holder.scrollListener.activity.lastVisiblePosition >= 12 ) {
                holder.scrollListener.activity.backTopView.setVisibility(View.VISIBLE);
            } else {
                holder.scrollListener.activity.backTopView.setVisibility(View.GONE);
            }
        }
    }
}
