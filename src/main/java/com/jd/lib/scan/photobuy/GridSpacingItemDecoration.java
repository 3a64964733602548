/*
 * Item decoration that gives each cell of a two-column grid its horizontal and bottom offsets. It
 * reads the position's span size and span index from the GridLayoutManager's span lookup.
 */
package com.jd.lib.scan.photobuy;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Fixed at 2, so span index 1 is always the right-hand column.
     */
    private int spanCount = 2;
    private int spacing;
    private int edgeSpacing;
    private int bottomSpacing;

    public GridSpacingItemDecoration(int spacing, int edgeSpacing, int bottomSpacing) {
        this.spacing = spacing;
        this.edgeSpacing = edgeSpacing;
        this.bottomSpacing = bottomSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildPosition(view);
        //通过layoutManager查询当前view合并的占用格子数和前面的spansize，如果为1，就是判断左右间距的
        int substanceSpanSize = 1;
        // Without a GridLayoutManager these defaults treat every item as a single-span cell in
        // column 0.
        int column = 0;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            substanceSpanSize = ((GridLayoutManager) parent.getLayoutManager()).getSpanSizeLookup().getSpanSize(position);
            column = ((GridLayoutManager) parent.getLayoutManager()).getSpanSizeLookup().getSpanIndex(position, spanCount);
        }
        // Example with spacing 20 and edgeSpacing 30: a single-span cell in column 0 gets left 30
        // and right 10, and one in column 1 gets left 10 and right 30, so columns sit 20 apart. A
        // wider item gets edgeSpacing on both sides.
        outRect.left = column == spanCount - 1 && substanceSpanSize == 1 ? spacing / 2 : edgeSpacing;
        outRect.right = column != spanCount - 1 && substanceSpanSize == 1 ? spacing / 2 : edgeSpacing;
        outRect.top = 0;
        // Only single-span cells get bottomSpacing; wider items get no bottom offset.
        outRect.bottom = substanceSpanSize == 1 ? bottomSpacing : 0;
    }
}
