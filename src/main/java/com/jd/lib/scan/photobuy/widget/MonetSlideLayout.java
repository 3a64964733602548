/*
 * Result panel that slides up and down through translationY, between expanded at 0 (state 1) and
 * peek at bottomOffset - PEEK_HEIGHT (state 2). onInterceptTouchEvent decides on each vertical
 * move whether the drag belongs to this layout or to its content. It uses hit tests on the first
 * child and that child's first child, the atTop flag and the Checker. onTouchEvent drags within 0
 * to MAX_TRANSLATION, and on release animates down through reset or up through next. A
 * MainBodyListener must be set before any downward release, since both that path and reset call
 * it.
 */
package com.jd.lib.scan.photobuy.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.jd.lib.scan.capture.AnimatorHelper;
import com.jd.lib.scan.lib.zxing.client.android.control.ScreenUtil;
import com.jd.lib.scan.photobuy.callback.Checker;
import com.jd.lib.scan.photobuy.listener.CropListener;
import com.jd.lib.scan.photobuy.listener.MainBodyListener;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.sdk.utils.DPIUtil;

/**
 * 可上下滑动的结果页布局
 */
public class MonetSlideLayout extends RelativeLayout implements CropListener {

    public static final String TAG = "BundleScan_" + MonetSlideLayout.class.getSimpleName();

    public static final int PEEK_HEIGHT = DPIUtil.dip2px(50);//预览的高度
    /**
     * 可以拖动的最大位移
     */
    public static final int MAX_TRANSLATION = AnimatorHelper.MAX_WIDTH_PX - PEEK_HEIGHT;

    /**
     * 布局的边界位置
     */
    private int layoutBottom;
    private int screenHeight;

    /**
     * 下移的边界位置，下移动画停在 bottomOffset - PEEK_HEIGHT
     */
    private int bottomOffset;

    /**
     * 记录上一次触摸事件的Y坐标
     */
    private float lastY;
    private float lastX;
    /**
     * 事件分发标记
     */
    private boolean intercepting;
    private int lastRawY;
    /**
     * 是否已经在scrollview（或recycleview）最顶端
     */
    private boolean atTop = true;
    /**
     * 状态位标记：1 展开，2 预览
     */
    private int state = 1;
    private int touchSlop;
    private Scroller scroller;

    Context context;

    /**
     * 判断内容能否继续滚动
     */
    private Checker scrollChecker;

    /**
     * 向调用者回调事件
     */
    private MainBodyListener callback;


    /**
     * 构造方法
     *
     * @param context Context上下文对象
     */
    public MonetSlideLayout(@NonNull Context context) {
        this(context, null);
    }

    /**
     * 构造方法
     *
     * @param context Context上下文对象
     * @param attrs   AttributeSet对象
     */
    public MonetSlideLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
        this.context = context;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (Log.D) {
            Log.d(TAG, "========onLayout changed = " + String.valueOf(changed));
        }
        // In the peek state super always gets changed = false, whatever the real flag was.
        super.onLayout(state == 2 ? false : changed, l, t, r, b);

        if (Log.D) Log.v(TAG, "========onLayout=========");
        // screenHeight also acts as a one-shot flag, so bottomOffset is only set on the first
        // layout. Until then it is 0, which makes onTouchEvent drop every downward move.
        if (screenHeight == 0) {
            layoutBottom = r;
            screenHeight = ScreenUtil.getScreenSize().y;

            bottomOffset = AnimatorHelper.MAX_WIDTH_PX;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        float x = ev.getX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (Log.D) Log.d(TAG, "onInterceptTouchEvent MotionEvent.ACTION_DOWN");
                // Raw screen coordinates, so they can be compared with getLocationOnScreen in the
                // hit tests below.
                lastY = ev.getRawY();
                lastX = ev.getRawX();
                lastRawY = (int) ev.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                if (Log.D) Log.v(TAG, "onInterceptTouchEvent MotionEvent.ACTION_MOVE");
                float offX = Math.abs(ev.getRawX() - lastX);
                float offY = Math.abs(ev.getRawY() - lastY);
                if (Log.D) Log.d(TAG, "offX = " + offX);
                if (Log.D) Log.d(TAG, "offY = " + offY);
                // Moves that are mostly horizontal, ties included, are never intercepted, which
                // leaves sideways gestures to the children.
                if (offX >= offY) {
                    intercepting = false;
                } else {
                    boolean hitFirstChild = false;
                    if (getChildAt(0) != null) {
                        int[] loc = new int[2];
                        getChildAt(0).getLocationOnScreen(loc);
                        int left = loc[0];
                        int top = loc[1];
                        int right = left + getChildAt(0).getMeasuredWidth();
                        int bottom = top + getChildAt(0).getMeasuredHeight();
                        // The hit test uses the previous touch point, not the current one.
                        if ((lastY >= top && lastY <= bottom) && (lastX >= left && lastX <= right)) {
                            //点击范围在第一个子View内
                            hitFirstChild = true;
                        }
                    }
                    View innerChild = null;
                    boolean hitInnerChild = false;

                    // A touch inside the first child but outside its own first child is taken by
                    // this layout as a drag; a touch on that inner child is left to the content.
                    if (hitFirstChild) {
                        //还需要判定第一个子View中的第一个子View
                        if (getChildAt(0) instanceof ViewGroup) {
                            ViewGroup rootView = (ViewGroup) getChildAt(0);
                            if (rootView != null) {
                                innerChild = rootView.getChildAt(0);
                                int[] loc = new int[2];
                                innerChild.getLocationOnScreen(loc);
                                int left = loc[0];
                                int top = loc[1];
                                int right = left + innerChild.getMeasuredWidth();
                                int bottom = top + innerChild.getMeasuredHeight();
                                if ((lastY >= top && lastY <= bottom) && (lastX >= left && lastX <= right)) {
                                    hitInnerChild = true;
                                }
                            }
                        }
                        //如果点击点在内层子View上面，则不拦截事件
                        if (hitInnerChild) {
                            //不拦截，
                            intercepting = false;
                        } else {
                            //拦截事件
                            intercepting = true;
                        }
                    } else {
                        //点击点在子View外：未到顶部时，预览状态或向下滑动且内容不能继续滚动，则拦截
                        if (!atTop) {
                            // When not at the top, the peek state always intercepts. In the
                            // expanded state, a move up or no move is left alone. A move down is
                            // intercepted unless a Checker exists and reports ready. When at the
                            // top, nothing is intercepted here.
                            if (state == 2) {
                                intercepting = true;
                            } else if (!(lastY - ev.getRawY() < 0)) {
                                intercepting = false;
                            } else if (scrollChecker == null || !scrollChecker.isReady()) {
                                intercepting = true;
                            } else {
                                intercepting = false;
                            }
                        } else {
                            intercepting = false;
                        }
                    }

                }
                // Updated on every move, so each offset above is the step since the last event and
                // not since the gesture started.
                lastY = ev.getRawY();
                lastX = ev.getRawX();
                break;
        }
        if (Log.D) Log.d(TAG, "onInterceptTouchEvent return " + (intercepting ? intercepting : super.onInterceptTouchEvent(ev)));
        // Once true, intercepting stays true until next, reset, or a later move clears it.
        return intercepting ? intercepting : super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int scrollY = 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:// 按下
                if (Log.D) Log.d(TAG, "onTouchEvent MotionEvent.ACTION_DOWN");
                if (Log.D) Log.d(TAG, "ACTION_DOWN getTop() = " + getTop());
                lastRawY = (int) event.getRawY();
                // A DOWN reaching here means no child consumed it, so this layout takes the
                // gesture.
                intercepting = true;
                break;
            case MotionEvent.ACTION_MOVE:// 移动
                if (Log.D) Log.d(TAG, "onTouchEvent MotionEvent.ACTION_MOVE");
                // Positive when the finger moves down. Example: lastY 800 and current 830 give 30,
                // which moves a translation of 100 to 130.
                scrollY = -(int) (lastY - event.getRawY());
                // A move whose result would pass bottomOffset is dropped entirely instead of
                // clamped. Moves that pass the check are then held between 0 and MAX_TRANSLATION.
                if (intercepting && getTranslationY() + scrollY <= bottomOffset) {
                    //位移限制在0到MAX_TRANSLATION之间
                    float translationY = scrollY + getTranslationY();
                    if (translationY < 0) {
                        translationY = 0;
                    }

                    if (translationY > MAX_TRANSLATION) {
                        translationY = MAX_TRANSLATION;
                    }
                    setTranslationY(translationY);
                }
                lastY = event.getRawY();
                intercepting = true;
                break;
            case MotionEvent.ACTION_UP: // 抬起
                if (Log.D) Log.d(TAG, "onTouchEvent MotionEvent.ACTION_UP");
                if (intercepting) {
                    // Direction is the sign of the whole gesture, from the DOWN to the release,
                    // with no distance threshold. Down at 500 and up at 501 goes to peek; no net
                    // movement or any upward net movement expands.
                    if (event.getRawY() - lastRawY > 0) {
                        //向下

                        if (Log.D) Log.d(TAG, "向下before startAnim getTop() = " + getTop() + ",getBottom()" + getBottom() + "bottomPos = " + bottomOffset);
                        if (Log.D) Log.d(TAG, "向下before translationY = " + getTranslationY());
                        reset();
                        if (Log.D) Log.d(TAG, "向下after translationY = " + getTranslationY());

                        // callback must be set by this point, or this throws after the animation
                        // has already started.
                        callback.showMainBodyPoints();

                    } else {
                        //向上
                        if (Log.D) Log.d(TAG, "向上before translationY = " + getTranslationY());
                        next();
                        if (Log.D) Log.d(TAG, "向上after translationY = " + getTranslationY());
                        if (Log.D) Log.d(TAG, "向上getTop() = " + getTop() + ",getBottom()" + getBottom());
                    }

                }
                break;
        }
        if (Log.D) Log.d(TAG, "onTouchEvent return " + (intercepting ? intercepting : super.onTouchEvent(event)));
        return (intercepting ? intercepting : super.onTouchEvent(event));
    }


    @Override
    public void computeScroll() {
        // Moves the content by scroll offset through the Scroller. This is separate from the
        // translationY animations that next and reset use.
        if (scroller.computeScrollOffset()) {
            if (Log.D)
                Log.v(TAG, "mScroller.getCurrX() = " + scroller.getCurrX() + ",mScroller.getCurrY() = " + scroller.getCurrY());
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * 设置是否在顶部
     *
     * @param atTop 是否顶部
     */
    public final void setAtTop(boolean atTop) {
        // Set by the owner. While true, a move outside the first child is never intercepted.
        this.atTop = atTop;
    }

    @Override
    public final int getCount() {
        return state;
    }


    @Override
    public final void next() {
        //向上滑动，回弹到顶部
        AnimatorHelper.animateFloatWithDuration(this, "translationY", 200, new float[]{getTranslationY(), 0});
        state = 1;
        intercepting = false;
    }

    @Override
    public final void reset() {
        // Animates over 200 ms to the peek position, then logs an event using the callback's page
        // id, so callback must already be set.
        AnimatorHelper.animateFloatWithDuration(this, "translationY", 200, new float[]{getTranslationY(), bottomOffset - PEEK_HEIGHT});
        intercepting = false;
        state = 2;
        JDMtaUtils.onClickWithPageId(context, "CameraResult_CircleExpo",
                context.getClass().getName(), "", callback.getMtaPageId(), "Camera_Result");
    }

    /**
     * 设置滚动检查
     *
     * @param scrollChecker Checker对象
     */
    public final void setFilterView(Checker scrollChecker) {
        // When the Checker exists and reports ready, downward drags in the expanded state are left
        // to the content instead of moving the panel.
        this.scrollChecker = scrollChecker;
    }

    /**
     * 设置View视图回调
     *
     * @param callback MainBodyListener对象
     */
    public final void setMainBodyListener(MainBodyListener callback) {
        this.callback = callback;
    }
}
