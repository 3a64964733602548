/*
 * Sets per-item spacing for the history grid. Header and image rows get half of sideSpacing on the
 * left and on the right, plus a top gap chosen by the adapter's view type. The bottom spacer gets
 * no offsets at all. The offsets are applied only when the RecyclerView uses a GridLayoutManager;
 * otherwise the rectangle is left untouched.
 */
package com.jd.lib.scan.photobuy.history;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Item间隔
 */
public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Fixed at 3 to match the three-column grid the activity builds.
     */
    private int spanCount = 3;

    private int sideSpacing;
    private int gridSpacing;
    private int dateTopSpacing;
    private int imageTopSpacing;

    public SpacingItemDecoration(int sideSpacing, int gridSpacing, int dateTopSpacing, int imageTopSpacing) {
        this.sideSpacing = sideSpacing;
        this.gridSpacing = gridSpacing;
        this.dateTopSpacing = dateTopSpacing;
        this.imageTopSpacing = imageTopSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildPosition(view);
        // 获取总item数量
        int totalCount = parent.getAdapter().getItemCount();
        // 如果有GridLayoutManager
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // 获取当前item的spanSize和spanIndex
            int spanSize = ((GridLayoutManager) layoutManager).getSpanSizeLookup().
                    getSpanSize(itemPosition);
            final int spanIndex = ((GridLayoutManager) layoutManager).getSpanSizeLookup().
                    getSpanIndex(itemPosition, spanCount);

            // 定义间距
            outRect.left = sideSpacing >> 1;
            // Shifting right by one halves the value: a sideSpacing of 18 gives 9 on each side of
            // an item, so neighbouring tiles sit 18 apart.
            outRect.right = sideSpacing >> 1;

            if (parent.getAdapter().getItemViewType(itemPosition) == 257) {
                outRect.top = imageTopSpacing;
            } else if (parent.getAdapter().getItemViewType(itemPosition) == 256) {
                outRect.top = dateTopSpacing;
            } else if (parent.getAdapter().getItemViewType(itemPosition) == 258) {
                // The spacer row gets zero on all four sides, overriding the halves set above, so
                // its height comes only from its layout params.
                outRect.bottom = 0;
                outRect.top = 0;
                outRect.right = 0;
                outRect.left = 0;
            }
        }
    }
}
