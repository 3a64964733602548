/*
 * Spaces and paints the gaps in the collocation grid, keyed on adapter view types 258 and 259.
 * getItemOffsets reserves room around each child from its span index in a six-span grid. onDraw
 * fills that room around type 259 children with white paint, counting them in groups of three to
 * tell edge columns from inner ones.
 */
package com.jd.lib.scan.photobuy.collocation.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int horizontalGap;// 图片间水平间距
    private int verticalGap;// 图片间垂直间距
    private int sideGap;// 图片居左间距
    private Paint dividerPaint;
    /**
     * Must match the span count of the GridLayoutManager this decoration is used with, since span
     * indexes are computed against it.
     */
    private int spanCount = 6;// 总列数

    /**
     * Note the order: horizontal, then side, then vertical. This differs from the field order.
     */
    public GridSpacingDecoration(int horizontalGap, int sideGap, int verticalGap) {
        this.horizontalGap = horizontalGap;
        this.sideGap = sideGap;
        this.verticalGap = verticalGap;
        dividerPaint = new Paint();
        dividerPaint.setColor(Color.parseColor("#ffffff"));
        dividerPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public final void getItemOffsets(Rect outRect, final View view, RecyclerView parent, RecyclerView.State state) {
        /**
         * 确定itemView上下左右间距
         */
        int position = parent.getChildPosition(view);// 当前位置
        int itemCount = parent.getAdapter().getItemCount();
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            int spanSize = ((GridLayoutManager) layoutManager).getSpanSizeLookup()
                    .getSpanSize(position);
            int spanIndex = ((GridLayoutManager) layoutManager)
                    .getSpanSizeLookup().getSpanIndex(position, spanCount);
            // Type 258: span index 0 gets no left gap and span index 3 no right gap; other edges
            // get half the horizontal gap, e.g. 10 >> 1 = 5, so two neighbours add up to the full
            // gap.
            if (parent.getAdapter().getItemViewType(position) == 258) {
                outRect.top = verticalGap;
                outRect.left = (spanIndex == 0 ? 0 : horizontalGap >> 1);
                outRect.right = (spanIndex == 3 ? 0 : horizontalGap >> 1);
            } else if (parent.getAdapter().getItemViewType(position) == 259) {
                // Type 259: span index 0 and span index 4 (spanCount - 2) get the side gap on
                // their outer edge, inner edges get half the horizontal gap, and the vertical gap
                // goes below rather than above.
                outRect.top = 0;
                outRect.left = (spanIndex == 0 ? sideGap : horizontalGap >> 1);
                outRect.right = (spanIndex == spanCount - 2 ? sideGap : horizontalGap >> 1);
                outRect.bottom = verticalGap;
            }
        }
    }

    @Override
    public final void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        /**
         * 绘制分割线
         */
        // 没有itemView时不绘制
        if (parent.getChildCount() <= 0 || parent.getAdapter() == null || parent.getAdapter().getItemCount() <= 0) {
            return;
        }
        // 获取所有itemView的个数
        int childSize = parent.getChildCount();
        // Counts only type 259 children, in child order, so colIndex 1, 4, 7 get a left strip and
        // 3, 6, 9 get a right strip as wide as the side gap.
        int colIndex = 0;
        // 遍历所有itemView
        for (int index = 0; index < childSize; index++) {
            View childView = parent.getChildAt(index);// 获得子view
            int position = parent.getChildPosition(childView);
            if (parent.getAdapter().getItemViewType(position) == 259) {
                colIndex++;
                if (colIndex % 3 == 1) {
                    //绘制子view左边的分割线
                    c.drawRect(childView.getLeft() - sideGap, childView.getTop(), childView.getLeft(), childView.getBottom() + verticalGap, dividerPaint);
                }
                //绘制子view底部的分割线
                c.drawRect(childView.getLeft(), childView.getBottom(), childView.getRight(), childView.getBottom() + verticalGap, dividerPaint);
                //绘制子view右边的分割线
                c.drawRect(childView.getRight(), childView.getTop(), childView.getRight() + (colIndex % 3 == 0 ? sideGap : horizontalGap), childView.getBottom() + verticalGap, dividerPaint);
            }
        }
    }
}
