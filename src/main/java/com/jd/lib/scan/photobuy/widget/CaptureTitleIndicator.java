/*
 * Title bar with three text tabs: scan, photo buy and AR. A tap forwards tab index 0, 1 or 2 to
 * the hosting CaptureActivity's switchTab. selectTab records the index, tells the ATestMainUI
 * given through setMainUI, and restyles the tabs. getIndicatorOffset measures from the left edge
 * to the center of the selected tab. setMainUI must run before selectTab or selectTabDelayed,
 * because selectTab calls into mainUI.
 */
package com.jd.lib.scan.photobuy.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.lib.scan.R;
import com.jd.lib.scan.entity.TitleTabIndicatorEntity;
import com.jd.lib.scan.lib.zxing.client.android.CaptureActivity;
import com.jd.lib.scan.lib.zxing.client.android.view.ui.ATestMainUI;
import com.weltetia.sdk.utils.DPIUtil;

import java.util.ArrayList;
import java.util.List;

public class CaptureTitleIndicator extends RelativeLayout implements View.OnClickListener {

    private TextView scanTab, photobuyTab, arTab;
    /**
     * Gap counted between tabs when offsets are summed; the offset only lands on a tab's center
     * when the layout spaces the tabs by this amount.
     */
    public static final int TAB_SPACING = DPIUtil.dip2px(27);
    private ATestMainUI mainUI;
    /**
     * Order is fixed as scan, photo buy, AR, and selectedIndex and tabEntities both index into it.
     */
    List<TextView> tabViews;
    List<TitleTabIndicatorEntity> tabEntities;
    int selectedIndex;

    private Context context;

    public CaptureTitleIndicator(Context context) {
        this(context,null);
    }

    public CaptureTitleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.capture_title_indicator, null);

        scanTab = (TextView) view.findViewById(R.id.tv_tab_scan);
        photobuyTab = (TextView) view.findViewById(R.id.tv_tab_photobuy);
        arTab = (TextView) view.findViewById(R.id.tv_tab_ar);
        scanTab.setOnClickListener(this);
        photobuyTab.setOnClickListener(this);
        arTab.setOnClickListener(this);

        tabViews = new ArrayList<>();
        tabViews.add(scanTab);
        tabViews.add(photobuyTab);
        tabViews.add(arTab);

        addView(view);
    }


    /**
     * Adds the width and gap of each tab before the selected one, then half of the selected tab.
     * Example with widths 60, 80 and 70 px and a gap of 54 px, selectedIndex 2: 60+54+80+54+35 =
     * 283. Widths are 0 until layout has run, and an index outside 0 to 2 throws.
     */
    public final int getIndicatorOffset() {
        if (tabViews != null) {
            int width = 0;
            for (int i = 0; i < selectedIndex; i++) {
                //每一个tab宽度累加
                width += tabViews.get(i).getWidth();
                //每一个tab间距累加
                width += TAB_SPACING;
            }
            // Integer division, so an odd width rounds down by half a pixel.
            width += tabViews.get(selectedIndex).getWidth() / 2;
            return width;
        }
        return 0;
    }

    /**
     * 切换选中的tab
     *
     * @param position tab的位置
     */
    public final void selectTab(int position) {
        selectedIndex = position;
        // mainUI is told before the restyle, so a null mainUI throws here and leaves the old
        // styling in place.
        mainUI.setCurrentTab(selectedIndex);

        for (int i = 0; i < tabViews.size(); i++) {
            // The selected tab gets 15 dp bold white text, and the others get 14 dp normal text in
            // translucent white.
            if (i == position) {
                tabViews.get(i).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tabViews.get(i).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                tabViews.get(i).setTextColor(Color.parseColor("#ffffff"));
            } else {
                tabViews.get(i).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tabViews.get(i).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                tabViews.get(i).setTextColor(Color.parseColor("#99ffffff"));
            }
        }
    }


    /**
     * 初始化tab数据，记录每个tab的位置和宽度
     */
    public final void initEntities() {
        // Builds a new list on each call. Widths are copied from the tab views at that moment, so
        // calling before layout stores zeros.
        tabEntities = new ArrayList<>();
        TitleTabIndicatorEntity scanEntity = new TitleTabIndicatorEntity();
        TitleTabIndicatorEntity photoBuyEntity = new TitleTabIndicatorEntity();
        TitleTabIndicatorEntity arEntity = new TitleTabIndicatorEntity();

        tabEntities.add(scanEntity);
        tabEntities.add(photoBuyEntity);
        tabEntities.add(arEntity);

        for (int i = 0; i < tabEntities.size(); i++) {
            tabEntities.get(i).currentIndex = i;
        }
        for (int i = 0; i < tabEntities.size(); i++) {
            tabEntities.get(i).currentTabWidth = tabViews.get(i).getWidth();
        }

    }

    public final  void selectTabDelayed(int position) {
        // selectedIndex is only written by selectTab, so this guard only skips the work after
        // someone has selected -1.
        if (selectedIndex != -1) {
            selectTab(position);
            // Posted to the view's message queue, so the scroll task runs later on the UI thread
            // and not inside this call.
            TitleIndicatorScrollTask scrollTask = new TitleIndicatorScrollTask(this, position, this);
            this.post(scrollTask);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Taps do nothing unless the context is a CaptureActivity. Even then they do not call
        // selectTab themselves; they only ask the activity to switch.
        if(context instanceof CaptureActivity){
            if(id == R.id.tv_tab_scan) {
                ((CaptureActivity) context).switchTab(0);
            } else if(id == R.id.tv_tab_photobuy) {
                ((CaptureActivity) context).switchTab(1);
            } else if(id == R.id.tv_tab_ar) {
                ((CaptureActivity) context).switchTab(2);
            }
        }
    }

    public final void setMainUI(ATestMainUI mainUI) {
        this.mainUI = mainUI;
    }

}
