/*
 * RecyclerView adapter base that puts an optional header view before, and an optional footer view
 * after, the items a subclass supplies through the four abstract content methods. Adapter
 * positions become content positions by subtracting one when a header exists, and the header and
 * footer get the reserved view types 10001 and 10002. Example: with both views and 3 content
 * items, getItemCount is 5, position 0 is the header, position 4 the footer, and positions 1 to 3
 * reach content 0 to 2.
 */
package com.jd.lib.scan.photobuy;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 支持Header, Footer的Recycler Adapter
 */
public abstract class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Content view types must avoid these two values, or onCreateViewHolder wraps the header or
     * footer view for them instead.
     */
    private final int HEADER_TYPE = 10001;
    private final int FOOTER_TYPE = 10002;
    private View headerView;
    private View footerView;

    public final class FixedViewHolder extends RecyclerView.ViewHolder {

        public FixedViewHolder(View v) {
            super(v);
        }
    }

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent,
                                                                      int viewType);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract int getContentViewType(int position);

    public abstract int getContentCount();

    /**
     * 返回该位置是否是Fixed的，顶部或者底部的Fixed位置将返回true，即是Header或者Footer的位置
     */
    public final boolean isFixedPosition(int position) {
        // Uses the same header and footer tests as getItemViewType, so both agree on which
        // positions are fixed.
        return (position == 0 && headerView != null) || (position == getItemCount() - 1 && footerView != null);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case HEADER_TYPE:
                holder = new FixedViewHolder(headerView);
                break;
            case FOOTER_TYPE:
                holder = new FixedViewHolder(footerView);
                break;
            default:
                holder = onCreateContentViewHolder(parent, viewType);
                break;
        }
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) return;
        int viewType = getItemViewType(position);
        switch (viewType) {
            case HEADER_TYPE:
                // Header and footer are ready-made views, so there is nothing to bind.
                break;
            case FOOTER_TYPE:
                break;
            default:
                onBindContentViewHolder(holder, position - (headerView == null ? 0 : 1));
                break;
        }
    }

    @Override
    public final int getItemCount() {
        return getContentCount() + (headerView == null ? 0 : 1) + (footerView == null ? 0 : 1);
    }

    @Override
    public final int getItemViewType(int position) {
        return (position == 0 && headerView != null) ? HEADER_TYPE : (position == getItemCount() - 1 && footerView != null) ? FOOTER_TYPE : getContentViewType(position - (headerView == null ? 0 : 1));
    }
}
