/*
 * Builds a main capture screen with a bottom bar of three tab buttons plus a capture button.
 * Clicks on any of the four go to one listener class, which maps scan, photo-buy and AR to tabs 0,
 * 1 and 2 on the owning CaptureActivity, and maps the capture button to taking a picture.
 * Selecting a tab records it at once and posts a TabStateUpdater 500 ms later to restyle the
 * buttons. moveIndicator simply reuses selectTab.
 */
package com.jd.lib.scan.lib.zxing.client.android.view.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.lib.scan.R;

public class BTestMainUI extends BaseMainUI {

    private RelativeLayout bottomBar;
    private RelativeLayout scanBar;
    /**
     * These views are package-private because TabStateUpdater restyles them directly.
     */
    RelativeLayout photobuyBar;
    private RelativeLayout arBar;
    Button scanButton;
    Button photobuyButton;
    Button arButton;
    TextView scanText;
    TextView photobuyText;
    TextView arText;
    Button captureButton;


    public BTestMainUI(Context context) {
        this(context, null);
    }

    public BTestMainUI(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.activity_main_test_b,this);

        // Shared views are bound first, because bindBackButton below needs backButton to be set.
        bindViews(view);

        bottomBar = view.findViewById(R.id.layout_bottom_bar);

        //底部按钮指示器
        scanBar = view.findViewById(R.id.layout_scan_bar);
        photobuyBar = view.findViewById(R.id.layout_photobuy_bar);
        arBar = view.findViewById(R.id.layout_ar_bar);

        scanButton = view.findViewById(R.id.btn_scan_bar);
        photobuyButton = view.findViewById(R.id.btn_photobuy_bar);
        arButton = view.findViewById(R.id.btn_ar_bar);

        scanText = view.findViewById(R.id.tv_scan_bar);
        photobuyText = view.findViewById(R.id.tv_photobuy_bar);
        arText = view.findViewById(R.id.tv_ar_bar);

        captureButton = view.findViewById(R.id.btn_capture);

        bindBackButton();

        scanBar.setOnClickListener(new BarClickListener());
        photobuyBar.setOnClickListener(new BarClickListener());
        arBar.setOnClickListener(new BarClickListener());
        captureButton.setOnClickListener(new BarClickListener());

    }

    @Override
    public final void selectTab(int tab) {

        // Re-selecting the current tab posts nothing. For example, selectTab(1) twice within 500
        // ms posts one update. Selecting 0 and then 1 posts two updates, which run in order and
        // leave tab 1 styled.
        if(this.currentTab!=tab){
            currentTab = tab;
            postDelayed(new TabStateUpdater(this,tab),500);
        }
    }

    @Override
    public final void moveIndicator(int tab) {
        //底部的按钮指示器只会有3个tab
        selectTab(tab);
    }

    @Override
    public final void hideBars() {
        titleLayout.setVisibility(GONE);
        bottomBar.setVisibility(GONE);
    }

    /**
     * Every branch calls captureActivity, so setCaptureActivity must have been called before the
     * first click. Views with any other id are ignored.
     */
    final class BarClickListener implements OnClickListener{

        @Override
        public final void onClick(View view) {

            int id = view.getId();
            if(id==R.id.layout_scan_bar){
                captureActivity.switchTab(0);

            }else if(id==R.id.layout_photobuy_bar){
                captureActivity.switchTab(1);


            }else if(id==R.id.layout_ar_bar){
                captureActivity.switchTab(2);

            }else if(id==R.id.btn_capture){
                captureActivity.takePicture();
            }
        }
    }
}
