/*
 * Fits promotion tags onto one line of a LinearLayout. It walks up to childCount children and adds
 * each child's width, with a gap of ScreenUtil.scale720(12) between tags, until the next child
 * would exceed the layout width. At that point it passes the index to removeEmptyViews and stops.
 * For each tag that fits, it shows the tag and records the matching promotion type in mdData.
 */
package com.jd.lib.scan.photobuy;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.lib.scan.entity.PhotoBuyPromotionEntity;
import com.jd.lib.scan.lib.zxing.client.android.control.ScreenUtil;

final class TagLayoutRunnable implements Runnable {
    final PhotoBuyAdapter adapter;
    final PhotoBuyPromotionEntity promotion;
    final LinearLayout layout;
    final int childCount;

    TagLayoutRunnable(PhotoBuyAdapter adapter, PhotoBuyPromotionEntity promotion, LinearLayout layout, int childCount) {
        this.adapter = adapter;
        this.promotion = promotion;
        this.layout = layout;
        this.childCount = childCount;
    }

    @Override
    public void run() {
        // Cleared first so mdData lists only the tags that fit in this pass.
        this.promotion.mdData.clear();
        int tempWidth = 0;
        int padding = 0;
        // Read when the runnable runs; before layout this is 0, and then the first child with any
        // width does not fit.
        int width = layout.getWidth();
        for (int i = 0; i < this.childCount; i++) {
            View child = layout.getChildAt(i);
            if (child == null) {
                break;
            }
            int childWidth = child instanceof TextView ? PhotoBuyAdapter.getTextWidth((TextView) child) : child.getWidth();
            // The first tag has no gap, because padding stays 0 until one tag fits. Example with
            // width 300, gap 12 and tags 100, 120 and 90: 100 fits, 100+12+120=232 fits,
            // 232+12+90=334 does not, so removeEmptyViews gets index 2.
            if (tempWidth + padding + childWidth <= width) {
                tempWidth += padding;
                tempWidth += childWidth;
            } else {
                PhotoBuyAdapter.removeEmptyViews(i, layout);
                break;
            }
            child.setVisibility(View.VISIBLE);

            padding = ScreenUtil.scale720(12);
            // When there are more children than promotion entries, the extra child is still shown
            // but adds no type.
            if (i < promotion.data.size()) {
                this.promotion.mdData.add(promotion.data.get(i).promotionType);
            }
        }
    }
}
