/*
 * Runs as a Runnable that first measures the currently selected tab on screen and stores its width
 * and centre x in that tab's entity. It then animates targetView's translationX so that the tab at
 * position moves toward the horizontal centre of the screen.
 */
package com.jd.lib.scan.photobuy.widget;

import android.view.View;

import com.jd.lib.scan.capture.AnimatorHelper;
import com.jd.lib.scan.lib.zxing.client.android.control.ScreenUtil;

final class TitleIndicatorScrollTask implements Runnable {

    final CaptureTitleIndicator indicator;
    final int position;
    final View targetView;

    TitleIndicatorScrollTask(CaptureTitleIndicator captureTitleIndicator, int position, View targetView) {
        this.indicator = captureTitleIndicator;
        this.position = position;
        this.targetView = targetView;
    }

    @Override
    public final void run() {
        int[] screenLocation = new int[2];
        indicator.tabViews.get(indicator.selectedIndex).getLocationOnScreen(screenLocation);
        if(indicator.tabEntities != null){
            indicator.tabEntities.get(indicator.selectedIndex).currentTabWidth = indicator.tabViews.get(indicator.selectedIndex).getWidth();
            // The centre is half the width plus the screen x. For example, a tab 200px wide at x
            // 300 has its centre at 400.
            indicator.tabEntities.get(indicator.selectedIndex).tabCenterX=indicator.tabEntities.get(indicator.selectedIndex).currentTabWidth/2+screenLocation[0];
        }
        // The offset is the tab centre minus half the screen width. For example, a centre of 600
        // on a 1080px screen gives 60, so the animation shifts left by 60 from the indicator's
        // current translationX.
        float scrollOffSet = indicator.tabEntities.get(position).tabCenterX-ScreenUtil.getScreenSize().x/2;
        AnimatorHelper.animateFloat(targetView, "translationX", indicator.getTranslationX(), indicator.getTranslationX() - scrollOffSet);
    }
}
