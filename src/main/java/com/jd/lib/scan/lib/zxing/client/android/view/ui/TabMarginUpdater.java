/*
 * A task that ATestMainUI.moveIndicator posts while no tab has been recorded yet. It resets the
 * indicator's entries, selects the given tab, applies a 12 dp bottom margin, and sets the left
 * margin so the indicator lines up with the screen's center. It shows the indicator unless the
 * main view has been marked hidden.
 */
package com.jd.lib.scan.lib.zxing.client.android.view.ui;

import android.view.View;
import android.widget.RelativeLayout;

import com.jd.lib.scan.lib.zxing.client.android.control.ScreenUtil;
import com.weltetia.sdk.utils.DPIUtil;

final class TabMarginUpdater implements Runnable{

    final ATestMainUI mainUi;
    final int tabIndex;
    final RelativeLayout.LayoutParams layoutParams;

    TabMarginUpdater(ATestMainUI mainUi, int tabIndex, RelativeLayout.LayoutParams layoutParams) {
        this.mainUi = mainUi;
        this.tabIndex = tabIndex;
        this.layoutParams = layoutParams;
    }

    @Override
    public final void run() {
        mainUi.titleIndicator.initEntities();
        mainUi.titleIndicator.selectTab(tabIndex);
        layoutParams.bottomMargin = DPIUtil.dip2px(12);
        // Half the screen width minus the indicator's offset. For example, a 1080 px screen with
        // an offset of 200 gives a left margin of 540 - 200 = 340.
        layoutParams.leftMargin = ScreenUtil.getScreenSize().x / 2 - mainUi.titleIndicator.getIndicatorOffset();
        mainUi.titleIndicator.setLayoutParams(layoutParams);

        // When hidden is set, the indicator keeps whatever visibility it had.
        if (!mainUi.hidden) mainUi.titleIndicator.setVisibility(View.VISIBLE);
    }
}
