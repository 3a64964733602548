/*
 * Both branches run the same pending-update cancel first and end with the empty view hidden and
 * the content view visible.
 */
package com.jd.lib.scan.photobuy;

import android.view.View;

import com.jd.lib.scan.capture.AnimatorHelper;
import com.weltetia.sdk.utils.DPIUtil;

/**
 * Shows the result panel with the content view, sliding the panel in from the bottom
 * unless it is already shown.
 */
final class PanelShowRunnable implements Runnable {
    private final PhotoBuyActivity activity;

    PanelShowRunnable(PhotoBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PhotoBuyActivity.cancelPendingPanelUpdate(activity);

        // Only a panel that is not shown yet is reset, made visible and animated. An already shown
        // panel just swaps the two views, so repeated posts don't replay the slide.
        if (!activity.panelShown) {
            PhotoBuyActivity.resetPanelViews(activity);
            activity.emptyView.setVisibility(View.GONE);
            activity.resultPanel.setVisibility(View.VISIBLE);
            activity.contentView.setVisibility(View.VISIBLE);
            // Slides translationY from one full app height below the panel's resting place down to
            // 0.
            AnimatorHelper.animateFloat(activity.resultPanel, "translationY",
                    new float[]{DPIUtil.getAppHeight(activity), 0});
            PhotoBuyActivity.onPanelShown(activity);
            PhotoBuyActivity.onPanelAnimationEnd(activity);
        } else {
            activity.emptyView.setVisibility(View.GONE);
            activity.contentView.setVisibility(View.VISIBLE);
        }
    }
}
