/*
 * Builds a main capture screen whose tabs are driven by a title indicator near the bottom. The
 * constructor inflates the layout into this view, binds the shared views through the base class,
 * and then hands itself to the indicator. While currentTab is still -1, selectTab does nothing and
 * moveIndicator posts a TabMarginUpdater that selects the tab and places the indicator. Once a tab
 * has been recorded, selection is passed to the indicator's delayed select.
 */
package com.jd.lib.scan.lib.zxing.client.android.view.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jd.lib.scan.R;
import com.jd.lib.scan.photobuy.widget.CaptureTitleIndicator;

/**
 * 底部标签ui
 */
public class ATestMainUI extends BaseMainUI {

    CaptureTitleIndicator titleIndicator;
    private ImageView tabIndicator;


    public ATestMainUI(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the layout to this view, so the lookups below
        // search the inflated tree.
        View view = inflater.inflate(R.layout.activity_main_test_a,this);

        bindViews(view);

        titleIndicator = view.findViewById(R.id.title_indicator);
        tabIndicator = view.findViewById(R.id.iv_tab_indicator);
        // Must follow bindViews, which sets the backButton that this attaches a listener to.
        bindBackButton();

        titleIndicator.setMainUI(this);
    }

    @Override
    public final void selectTab(int tab) {
        if(currentTab!= -1){
            titleIndicator.selectTabDelayed(tab);
        }
    }

    @Override
    public final void moveIndicator(int tab) {
        if(currentTab== -1) {
            //默认无tab选中,indicator 居中
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleIndicator.getLayoutParams();
            // Posting runs the update later on the UI thread instead of inside this call.
            titleIndicator.post(new TabMarginUpdater(this, tab, layoutParams));
        }
    }

    @Override
    public final void hideBars() {
        titleLayout.setVisibility(GONE);
        titleIndicator.setVisibility(GONE);
        tabIndicator.setVisibility(GONE);
    }
}
