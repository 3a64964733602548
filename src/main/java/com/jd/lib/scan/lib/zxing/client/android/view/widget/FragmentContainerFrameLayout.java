/*
 * Swipe detector around the capture screen's content that switches CaptureActivity tabs on a
 * horizontal drag of more than 100 pixels. onInterceptTouchEvent records downX on ACTION_DOWN and
 * takes the gesture from child views once a move goes past 100 pixels, and onTouchEvent decides on
 * ACTION_UP whether to go to the next or the previous tab. Both handlers share downX and
 * swipeActive, and both read the int stored under key_reconized_success, where any non-zero value
 * blocks the swipe. The Context has to be a BaseActivity for the constructor and a CaptureActivity
 * for a tab switch.
 */
package com.jd.lib.scan.lib.zxing.client.android.view.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.jd.lib.scan.lib.zxing.client.android.CaptureActivity;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.utils.CommonUtil;
import com.weltetia.corelib.utils.Log;

/**
 * @Description 此类用于拍照和扫描界面滑动切换
 */
public class FragmentContainerFrameLayout extends FrameLayout {
    public static final String TAG = "BundleScan_" + FragmentContainerFrameLayout.class.getSimpleName();/* 声明TAG*/
    private BaseActivity activity;
    private boolean swipeDisabled;//是否禁止滑动
    private boolean swipeActive;
    private float downX = 0, upX = 0;//滑动坐标
    /**
     * Reloaded from preferences on every move and every release instead of being cached.
     */
    private int recognizedSuccess = 0;//是否识别成功

    public FragmentContainerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The cast throws ClassCastException for any Context that is not a BaseActivity.
        activity = (BaseActivity) context;
    }

    public FragmentContainerFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    /**
     * 拦截触碰事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if ( Log.D ) {
            Log.d(TAG, "FragmentContainerFrameLayout onInterceptTouchEvent");
        }
        // 获取触碰类型
        switch ( event.getAction() ) {
            case MotionEvent.ACTION_DOWN:/*按下动作*/
                // After an intercept the children already had this ACTION_DOWN, so onTouchEvent
                // does not see it; the downX saved here is what ACTION_UP measures from.
                downX = event.getX();
                swipeActive = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // 记录手指所在位置的坐标
                upX = event.getX();
                recognizedSuccess = CommonUtil.getJdSharedPreferences().getInt("key_reconized_success", 0);
                // Example: down at x=300 and a move to x=180 gives 120 > 100, so the gesture is
                // taken unless the preference is non-zero.
                if ( Math.abs(upX - downX) > 100 && recognizedSuccess == 0 ) {// 判断手指滑动距离是否合理
                    swipeActive = true;
                    if ( Log.D ) {
                        Log.d(TAG, "FragmentContainerFrameLayout onInterceptTouchEvent ACTION_UP isIntercept = true");
                    }
                } else {
                    swipeActive = false;
                }
                break;
            default:
        }
        return swipeActive || super.onInterceptTouchEvent(event);
    }

    /**
     * 接收坐标变化
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if ( Log.D ) {
            Log.d(TAG, "FragmentContainerFrameLayout onTouchEvent");
        }
        // 获取触碰类型
        switch ( event.getAction() ) {
            case MotionEvent.ACTION_DOWN:/*按下动作*/
                downX = event.getX();
                // Reaching this means no child took the touch; returning true keeps the rest of
                // the gesture coming to this view.
                swipeActive = true;
                break;
            case MotionEvent.ACTION_UP:
                if ( Log.D ) {
                    Log.d(TAG, "FragmentContainerFrameLayout onTouchEvent ACTION_UP");
                }
                // 记录手指所在位置的距离
                upX = event.getX();
                // Example: downX=300 and upX=150 gives 150, so switchToNextTab; downX=100 and
                // upX=250 gives switchToPreviousTab; a move of exactly 100 does neither, since
                // both tests are strict.
                recognizedSuccess = CommonUtil.getJdSharedPreferences().getInt("key_reconized_success", 0);
                //如果识别出结果，则不允许换页面
                if ( swipeActive && !swipeDisabled && recognizedSuccess == 0 ) {
                    // 向左滑动超过100像素
                    if ( downX - upX > 100 ) {
                        ((CaptureActivity) activity).switchToNextTab();
                    } else if ( upX - downX > 100 ) {
                        // 向右滑动超过100像素
                        ((CaptureActivity) activity).switchToPreviousTab();
                    }
                }
                break;
            default:
        }
        return swipeActive || super.onTouchEvent(event);
    }

    /**
     * 是否禁止滑动
     */
    public final void setIndependent(boolean swipeDisabled) {
        // The flag is read only on ACTION_UP, so long drags are still intercepted when it is true.
        this.swipeDisabled = swipeDisabled;
    }
}
