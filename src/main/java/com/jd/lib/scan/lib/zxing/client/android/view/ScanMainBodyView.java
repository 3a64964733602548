/*
 * Builds a horizontal LinearLayout entirely in code: the constructor creates a round image view
 * and a single-line tip, orders them by isRecommendEntity, gives the bubble a rounded background
 * and shows the entity's image and tip. setImageUrl and setTip only store values, so
 * refreshContent must follow for them to appear, and show fades the bubble in. All sizes come from
 * ScreenUtil.scale750 on the 750 grid.
 */
package com.jd.lib.scan.lib.zxing.client.android.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.scan.capture.AnimatorHelper;
import com.jd.lib.scan.capture.CaptureUtils;
import com.jd.lib.scan.entity.ScanMainBodyEntity;
import com.jd.lib.scan.lib.zxing.client.android.control.ScreenUtil;
import com.weltetia.common.utils.JDImageUtils;

/**
 * Tag bubble the scan tab lays over a recognised main body: a round image and the tip. A
 * recommended tag sits at the left edge with its image first, any other tag at the right edge
 * with its image last. The caller gives it its height (88 on the 750 grid) and its click.
 */
public class ScanMainBodyView extends LinearLayout {

    private final SimpleDraweeView imageView;
    private final TextView tipView;
    /**
     * Kept apart from the views so several setters can run before a single refreshContent.
     */
    private String imageUrl;
    private String tip;

    public ScanMainBodyView(Context context, boolean isRecommendEntity, ScanMainBodyEntity entity) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int imageSize = ScreenUtil.scale750(64);
        imageView = new SimpleDraweeView(context);
        tipView = new TextView(context);
        tipView.setTextColor(Color.WHITE);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.scale750(28));
        tipView.setSingleLine(true);
        tipView.setEllipsize(TextUtils.TruncateAt.END);
        // Tips wider than 360 on the 750 grid are cut off with an ellipsis on one line.
        tipView.setMaxWidth(ScreenUtil.scale750(360));
        LayoutParams imageParams = new LayoutParams(imageSize, imageSize);
        LayoutParams tipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The 12 gap sits on the side of the tip that faces the image.
        int gap = ScreenUtil.scale750(12);
        if (isRecommendEntity) {
            tipParams.leftMargin = gap;
            addView(imageView, imageParams);
            addView(tipView, tipParams);
        } else {
            tipParams.rightMargin = gap;
            addView(tipView, tipParams);
            addView(imageView, imageParams);
        }
        // Half-transparent black pill, rounded by half the 88 height.
        int radius = ScreenUtil.scale750(44);
        CaptureUtils.setRoundBackground(this, 0x99000000, new int[]{radius, radius, radius, radius}, new int[]{12, 12, 24, 12});
        // A null entity leaves both values null, so the tip shows empty and the image is hidden.
        if (entity != null) {
            imageUrl = entity.imageUrl;
            tip = entity.tip;
        }
        refreshContent();
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final void setTip(String tip) {
        this.tip = tip;
    }

    /**
     * Shows the image and tip last set; an empty image url hides the image.
     */
    public final void refreshContent() {
        tipView.setText(tip == null ? "" : tip);
        if (TextUtils.isEmpty(imageUrl)) {
            imageView.setVisibility(GONE);
        } else {
            imageView.setVisibility(VISIBLE);
            // The image is requested only when refreshContent runs with a non-empty url, and each
            // call asks for it again.
            JDImageUtils.displayImage(imageUrl, imageView, null, false);
        }
    }

    /**
     * Makes the tag visible and fades it in over 300 ms.
     */
    public final void show() {
        setVisibility(VISIBLE);
        AnimatorHelper.animateFloatWithDuration(this, "alpha", 300, 0f, 1f);
    }
}
