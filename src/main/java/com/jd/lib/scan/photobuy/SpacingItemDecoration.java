/*
 * Sets per-item spacing for a two-column grid and paints a light grey frame around rows of view
 * type 4. getItemOffsets picks spacing by adapter view type. A set of types gets no offsets at
 * all, type 516 gets half the vertical gap above and below, and every other type gets the full
 * vertical gap below. Left and right insets come from the item's span index and span size. onDraw
 * paints only when the adapter is a PhotoBuyAdapter.
 */
package com.jd.lib.scan.photobuy;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.weltetia.sdk.utils.DPIUtil;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Both constructors fix this at 2, and it is the count passed to span index lookups whatever
     * count the layout manager itself uses.
     */
    private int spanCount;
    /**
     * Gap in pixels between the two columns; each cell beside the gap takes half of it.
     */
    private int horizontalSpacing;
    /**
     * Inset for a column's outer edge and for both sides of full-width rows.
     */
    private int edgeSpacing;
    private int verticalSpacing;
    /**
     * Reused for every rectangle in onDraw; its colour is set before each draw.
     */
    private Paint paint;
    /**
     * Defaults to empty, so the three-argument constructor never matches the product-list page
     * type.
     */
    private String pageType = "";

    public SpacingItemDecoration(int horizontalSpacing, int edgeSpacing, int verticalSpacing) {
        this.spanCount = 2;
        this.horizontalSpacing = horizontalSpacing;
        this.edgeSpacing = edgeSpacing;
        this.verticalSpacing = verticalSpacing;
        paint = new Paint();
    }

    /**
     * pageType turns on the zero-offset rule for types 513 and 517 when it equals
     * "TYPE_PAGE_UPC_PRODUCT_LIST". This one creates the Paint for type 4 rows too.
     */
    public SpacingItemDecoration(String pageType, int horizontalSpacing, int edgeSpacing, int verticalSpacing) {
        this.pageType = pageType;
        this.spanCount = 2;
        this.horizontalSpacing = horizontalSpacing;
        this.edgeSpacing = edgeSpacing;
        this.verticalSpacing = verticalSpacing;
        paint = new Paint();
    }

    /**
     * Span size and index come from the grid's lookup. With any other layout manager they stay at
     * 0 and 1, so every item is treated as a single cell in the first column.
     */
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int childPosition = parent.getChildPosition(view);
        int spanIndex = 0, spanSize = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanSize = ((GridLayoutManager) parent.getLayoutManager()).getSpanSizeLookup()
                    .getSpanSize(childPosition);
            // Computed with this class's spanCount of 2, not the manager's own count.
            spanIndex = ((GridLayoutManager) parent.getLayoutManager()).getSpanSizeLookup()
                    .getSpanIndex(childPosition, spanCount);
        }

        // The page-type test comes first. On other pages, types 513 and 517 fall through the later
        // tests, match none of them and get the default spacing.
        if (pageType.equals("TYPE_PAGE_UPC_PRODUCT_LIST") && parent.getAdapter().getItemViewType(childPosition) == 513) {
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;
        } else if (pageType.equals("TYPE_PAGE_UPC_PRODUCT_LIST") && parent.getAdapter().getItemViewType(childPosition) == 517) {
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;
        } else if (parent.getAdapter().getItemViewType(childPosition) == 514) {
            outRect.bottom = 0;
            outRect.right = 0;
            outRect.left = 0;
            outRect.top = 0;
        } else if (parent.getAdapter().getItemViewType(childPosition) == 4) {
            outRect.right = 0;
            outRect.left = 0;
            outRect.top = 0;
            outRect.bottom = 0;
        } else if (parent.getAdapter().getItemViewType(childPosition) == 5) {
            outRect.right = 0;
            outRect.left = 0;
            outRect.top = 0;
            outRect.bottom = 0;
        } else if (parent.getAdapter().getItemViewType(childPosition) == 518) {
            outRect.right = 0;
            outRect.left = 0;
            outRect.top = 0;
            outRect.bottom = 0;
        } else if (parent.getAdapter().getItemViewType(childPosition) == 13) {
            outRect.right = 0;
            outRect.left = 0;
            outRect.top = 0;
            outRect.bottom = 0;
        } else if (parent.getAdapter().getItemViewType(childPosition) == 10) {
            outRect.bottom = 0;
            outRect.right = 0;
            outRect.left = 0;
            outRect.top = 0;
        } else if (parent.getAdapter().getItemViewType(childPosition) == 11) {
            outRect.bottom = 0;
            outRect.right = 0;
            outRect.left = 0;
            outRect.top = 0;
        } else if (parent.getAdapter().getItemViewType(childPosition) == 515) {
            outRect.bottom = 0;
            outRect.right = 0;
            outRect.left = 0;
            outRect.top = 0;
        } else if (parent.getAdapter().getItemViewType(childPosition) == 13) {
            outRect.bottom = 0;
            outRect.right = 0;
            outRect.left = 0;
            outRect.top = 0;
        } else if (parent.getAdapter().getItemViewType(childPosition) == 516) {
            // Splits the vertical gap between top and bottom; >> 1 halves it rounding down, so a
            // gap of 9 gives 4 above and 4 below.
            outRect.top = this.verticalSpacing >> 1;
            outRect.bottom = this.verticalSpacing >> 1;

            // A single-span cell in the last column (index 1) gets half the gap on its left and
            // the edge inset on its right. A first-column cell gets the edge inset on its left and
            // half the gap on its right. A full-width row gets the edge inset on both sides.
            // Example with gap 20 and edge 30: left cell 30/10, right cell 10/30, full-width row
            // 30/30.
            outRect.left = spanIndex == spanCount - 1 && spanSize == 1 ? horizontalSpacing / 2 : edgeSpacing;
            outRect.right = spanIndex != spanCount - 1 && spanSize == 1 ? horizontalSpacing / 2 : edgeSpacing;
        } else {
            outRect.top = 0;
            // Default rows put the whole vertical gap below the item and none above.
            outRect.bottom = this.verticalSpacing;

            outRect.left = spanIndex == spanCount - 1 && spanSize == 1 ? horizontalSpacing / 2 : edgeSpacing;
            outRect.right = spanIndex != spanCount - 1 && spanSize == 1 ? horizontalSpacing / 2 : edgeSpacing;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Skips drawing when there are no children or the adapter is missing or empty.
        if (parent.getChildCount() > 0 && parent.getAdapter() != null && parent.getAdapter().getItemCount() > 0) {
            if (parent.getAdapter() instanceof PhotoBuyAdapter) {
                PhotoBuyAdapter adapter = (PhotoBuyAdapter) parent.getAdapter();
                final int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = parent.getChildAt(i);
                    // Each visible child's adapter position is looked up again to find type-4
                    // rows.
                    if (adapter.getItemViewType(parent.getChildPosition(child)) == 4) {
                        paint.setColor(Color.parseColor("#f5f5f5"));
                        // Paints three rectangles, each starting 5 dp above the child's top: one
                        // from x=0 to the child's left edge, a 5 dp band above the child, and a 5
                        // dp strip to its right. The strips at the sides reach down to the child's
                        // bottom, and nothing below the child is painted.
                        c.drawRect(0, child.getTop() - DPIUtil.dip2px(5), child.getLeft(), child.getBottom(), paint);
                        c.drawRect(child.getLeft(), child.getTop() - DPIUtil.dip2px(5), child.getRight(), child.getTop(), paint);
                        c.drawRect(child.getRight(), child.getTop() - DPIUtil.dip2px(5), child.getRight() + DPIUtil.dip2px(5), child.getBottom(), paint);
                    }
                }
            }
        }
    }
}
