/*
 * Base view for the main capture screen, shared by the A and B layouts. bindViews must run before
 * the other methods, because they use the title, back button, shadow and red-dot views that it
 * looks up. Each of the three tabs has a red dot that is driven by an entity id compared with a
 * shared-preferences key. A new id shows the dot unless its tab is current, in which case the id
 * is saved at once. The matching show*Tab method hides a visible dot and saves the pending id.
 * Subclasses supply tab selection, indicator movement and bar hiding.
 */
package com.jd.lib.scan.lib.zxing.client.android.view.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.scan.R;
import com.jd.lib.scan.entity.TabRedEntity;
import com.jd.lib.scan.lib.zxing.client.android.CaptureActivity;
import com.jd.lib.scan.lib.zxing.client.android.control.StatusBarUtil;
import com.weltetia.common.utils.CommonUtil;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.common.utils.StringUtil;

/**
 * MainUI基类
 */
public abstract class BaseMainUI extends RelativeLayout {
    /**
     * These are null until bindViews has run.
     */
    protected RelativeLayout titleLayout;
    protected SimpleDraweeView backButton;
    protected ImageView shadowView;

    //三个Ui Tab的小红，可替换
    protected SimpleDraweeView scanRedDot;
    protected SimpleDraweeView photobuyRedDot;
    protected SimpleDraweeView arRedDot;

    /**
     * Stays null until setCaptureActivity is called; finishCapture checks for this.
     */
    protected CaptureActivity captureActivity;

    //当前选中的TAB
    protected int currentTab = -1;
    //是否被隐藏
    protected boolean hidden;

    //新的红点图片对应的id 用户点击之后存储在sp
    protected String scanRedId;
    /**
     * Pending ids are held here while a dot is visible and saved when its tab is shown.
     */
    protected  String photobuyRedId;
    protected String arRedId;

    public BaseMainUI(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 加载新的扫一扫小红点
     */
    final public void showScanTabRed(TabRedEntity entity) {

        // The stored id is empty when nothing has been saved yet.
        String id = CommonUtil.getJdSharedPreferences().getString("saoasao_red", "");

        //sp中的id和新的id相同 直接返回
        if (entity == null || StringUtil.isEmpty(entity.id) || entity.id.equals(id)) {
            scanRedDot.setVisibility(INVISIBLE);
            return;
        }


        //如果当前的不是扫一扫 直接显示小红点
        //如果当前是扫一扫 则不显示小红点 直接将状态记录到本地
        if (currentTab != 0) {
            // Scan is not the current tab, so the dot is shown. Its id is kept in scanRedId until
            // showScanTab saves it.
            scanRedDot.setVisibility(VISIBLE);
            // Loads the entity's image into the dot view itself.
            JDImageUtils.displayImage(entity.img, scanRedDot, null, false);
            scanRedId = entity.id;
        } else {
            // The current tab needs no dot, so the id is saved right away. For example, with "a"
            // stored, entity id "b" and currentTab 0, "b" is saved, and a later call with "b"
            // hides the dot.
            scanRedDot.setVisibility(GONE);
            CommonUtil.getJdSharedPreferences().edit()
                    .putString("saoasao_red", entity.id).commit();
        }
    }

    /**
     * 加载拍照购小红点
     */
    final public void showPhotoBuyTabRed(TabRedEntity entity) {

        // Same rules as showScanTabRed, for tab 1 and its own key.
        String id = CommonUtil.getJdSharedPreferences().getString("paizhaogou_red", "");

        //sp中的id和新的id相同 直接返回
        if (entity == null || StringUtil.isEmpty(entity.id) || entity.id.equals(id)) {
            photobuyRedDot.setVisibility(INVISIBLE);
            return;
        }

        //如果当前的不是拍照购 直接显示小红点
        //如果当前是拍照购 则不显示小红点 直接将状态记录到本地
        if (currentTab != 1) {
            photobuyRedDot.setVisibility(VISIBLE);
            JDImageUtils.displayImage(entity.img, photobuyRedDot, null, false);
            photobuyRedId = entity.id;
        } else {
            photobuyRedDot.setVisibility(INVISIBLE);
            CommonUtil.getJdSharedPreferences().edit()
                    .putString("paizhaogou_red", entity.id).commit();
        }
    }


    /**
     * 加载AR小红点
     */
    public final void showArTabRed(TabRedEntity entity){


        // Same rules as showScanTabRed, applied to tab 2 and the AR key.
        String id = CommonUtil.getJdSharedPreferences().getString("arsao_red", "");

        if(entity==null|| StringUtil.isEmpty(entity.id)||entity.id.equals(id)){
            arRedDot.setVisibility(INVISIBLE);
            return;
        }

        if(currentTab!=2){
            arRedDot.setVisibility(VISIBLE);
            JDImageUtils.displayImage(entity.img,arRedDot,null,false);
            arRedId = entity.id;
        }else{
            arRedDot.setVisibility(INVISIBLE);
            CommonUtil.getJdSharedPreferences().edit()
                    .putString("arsao_red",entity.id).commit();
        }

    }

    /*************************************
     * 以下方法分别在小红点消失的时候调用
     **************************************/

    /**
     * 扫一扫小红点显示时 隐藏并记录
     */
    final public void showScanTab() {
        //记录访问时间
        CommonUtil.getJdSharedPreferences().edit().putLong("AR_LAST_VISIT_TIME",System.currentTimeMillis()).commit();
        //被点击而消失
        if (scanRedDot.getVisibility() == VISIBLE) {
            // The visit time above is written on every call, but the id is saved only when the dot
            // was visible, so scanRedId holds the id that showScanTabRed set.
            scanRedDot.setVisibility(GONE);
            CommonUtil.getJdSharedPreferences().edit().putString("saoasao_red", scanRedId).commit();
        }
    }

    /**
     * 拍照购小红点点击后 隐藏
     */
    final public void showPhotoBuyTab() {
        // Only a visible dot holds a pending id in photobuyRedId worth saving.
        if (photobuyRedDot.getVisibility() == VISIBLE) {

            //被点击而消失
            CommonUtil.getJdSharedPreferences().edit().putString("paizhaogou_red", photobuyRedId).commit();
            photobuyRedDot.setVisibility(INVISIBLE);
        }
    }

    /**
     * AR的小红点点击后隐藏
     */
    public final void showArTab(){
        // Same rule as showPhotoBuyTab, for the AR dot and its key.
        if(arRedDot.getVisibility()==VISIBLE) {
            arRedDot.setVisibility(INVISIBLE);
            CommonUtil.getJdSharedPreferences().edit().putString("arsao_red", arRedId).commit();
        }
    }


    /**
     * hidden用于控制不必要的子view的显示
     */
    final public void setIndependent(boolean hidden) {
        // TabMarginUpdater reads this flag and, when it is true, leaves the indicator's visibility
        // unchanged.
        this.hidden = hidden;
    }

    /**
     * 设置所属的CaptureActivity
     */
    final public void setCaptureActivity(CaptureActivity activity) {
        captureActivity = activity;
    }


    /**
     * 结束页面
     */
    final public void finishCapture() {
        // Does nothing until an activity has been set.
        if (captureActivity != null) captureActivity.finish();
    }

    /**
     * 绑定返回按钮
     */
    final public void bindBackButton() {
        // Requires bindViews to have run first; otherwise backButton is still null.
        backButton.setOnClickListener(new BackClickListener(this));
    }

    /**
     * A negative tab (none shown yet) does nothing. Otherwise the shadow fades in and back out
     * over 1000 ms, about 500 ms each way.
     */
    final public void unselectTab(int lastTab) {
        if (lastTab >= 0) {
            //从透明不可见到明显再到透明不可见
            ObjectAnimator.ofFloat(shadowView, "alpha", 0f, 1f, 0f).setDuration(1000L).start();
        }
    }

    /**
     * 通用控件绑定 与子类无关
     */
    final public void bindViews(View parent) {
        titleLayout = parent.findViewById(R.id.layout_top_title);
        backButton = parent.findViewById(R.id.iv_back);
        shadowView = parent.findViewById(R.id.iv_shadow);

        scanRedDot = parent.findViewById(R.id.scan_red_dot);
        photobuyRedDot = parent.findViewById(R.id.photobuy_red_dot);
        arRedDot = parent.findViewById(R.id.ar_red_dot);

        //根据status bar 的高度设置titlelayout的位置
        int statusBarHeight = StatusBarUtil.getStatusBarHeight();
        // The title layout's params must be RelativeLayout params for this cast. The top margin
        // pushes the title below the status bar.
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) titleLayout.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
    }

    /**
     * 选中tab
     */
    public abstract void selectTab(int tab);

    /**
     * 移动选中的指示器
     */
    public abstract void moveIndicator(int tab);

    /**
     * 隐藏顶部和底部的控件
     */
    public abstract void hideBars();

    /**
     * Only records the value and updates no views. ATestMainUI reads it to choose between delayed
     * selection and initial centering.
     */
    final public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
    }
}
