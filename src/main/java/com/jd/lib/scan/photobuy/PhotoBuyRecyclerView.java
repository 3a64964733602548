/*
 * Watches vertical drags on a product grid to collapse or restore a header above a pager. An
 * upward move larger than the touch slop slides the header and the pager's container up by
 * dragOffset while a banner image pops in. A downward move while the grid is at its top, or empty,
 * calls restoreHeader, which slides both back to 0 and shrinks the banner. bindActivity must run
 * before touches arrive, because the touch path casts activity to PhotoBuyActivity and reads its
 * headerShown flag and banner views. The four slide animators are created lazily and reused, and
 * every event is still passed to super so the grid keeps scrolling.
 */
package com.jd.lib.scan.photobuy;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.weltetia.common.BaseActivity;
import com.weltetia.jdsdk.utils.DPIUtil;

public class PhotoBuyRecyclerView extends RecyclerView {
    private Context context;

    // 以下值 不能在 构造函数中 设置，Header 还没有创建时，获取不到。
    RelativeLayout pagerParent;
    RelativeLayout headerLayout;
    int barHeight;
    /**
     * dragOffset is the distance in pixels that the header and the pager container move up when
     * collapsing; barHeight is only assigned here.
     */
    int dragOffset;
    private float lastX = 0;
    /**
     * lastY holds the previous event's y, so dy measures one step between events and not the whole
     * gesture.
     */
    private float lastY = 0;
    /**
     * This stays 0 until bindActivity runs.
     */
    private int touchSlop;

    BaseActivity activity;

    /**
     * These are null until the first collapse or restore builds them, and they are then reused.
     */
    ObjectAnimator showContentAnimator;
    ObjectAnimator showToolbarAnimator;
    ObjectAnimator hideContentAnimator;
    ObjectAnimator hideToolbarAnimator;

    // 开关，是否需要 animation
    Boolean animationEnabled = true;

    Boolean toolbarAnimEnabled = true;

    // header 和 footer 显隐 当前状态标记
    Boolean headerVisible = true;
    Boolean footerVisible = true;

    /**
     * In milliseconds, shared by every slide and banner animation.
     */
    private int animDuration = 500;
    
    /**
     * These are copied from the activity in bindActivity and stay null otherwise.
     */
    SimpleDraweeView bannerImage;
    TextView bannerText;

    public PhotoBuyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PhotoBuyRecyclerView(Context context) {
        super(context);
        this.context = context;
    }

    public final void bindActivity(BaseActivity activity) {
        this.activity = activity;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        Log.d("PhotoBuyRecyclerView", "touchSlop : " + touchSlop);
        
        if (this.activity instanceof PhotoBuyActivity) {
        	// Only a PhotoBuyActivity supplies the banner views.
        	bannerImage = ((PhotoBuyActivity) this.activity).bannerImage == null ? null : ((PhotoBuyActivity) this.activity).bannerImage;
        	bannerText = ((PhotoBuyActivity) this.activity).bannerText == null ? null : ((PhotoBuyActivity) this.activity).bannerText;
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final float x = ev.getX();
        final float y = ev.getY();

        // The hierarchy is resolved on every event. Two parents up is the pager, and its parent is
        // the container that moves with the header. The header is the first child of the
        // FrameLayout that holds that container. Any other nesting makes these casts throw
        // ClassCastException.
        pagerParent = (RelativeLayout) ((PhotoBuyViewPager) getParent().getParent()).getParent();
        headerLayout = (RelativeLayout) ((FrameLayout) pagerParent.getParent()).getChildAt(0);

        // The first event fills both sizes from dp values; later events keep them unless they were
        // reset to 0 or less.
        if (dragOffset <= 0 || barHeight <= 0) {
            dragOffset = DPIUtil.dip2px(80);
            barHeight = DPIUtil.dip2px(46);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // 判断是手势收起整个Header，还是显示
                float dy = y - lastY;
                // For example, lastY 300 and y 280 give dy -20, and with a slop of 16 that is an
                // upward move, so the header collapses. Slow drags whose single steps stay within
                // the slop trigger nothing.
                if (Math.abs(dy) > touchSlop && dy < 0) {
                    dragOffset = DPIUtil.dip2px(80);
                    barHeight = DPIUtil.dip2px(46);
                    if (headerLayout != null) {
                        float curTranslationY = headerLayout.getTranslationY();

                        // The header collapses only while the activity reports it shown and both
                        // the animation switch and the header flag are true.
                        if (((PhotoBuyActivity) activity).headerShown && animationEnabled && headerVisible) {
                            // Each animator is built once, so its start and end values are the
                            // ones read when it was first created, and it gets its one listener
                            // then.
                            if (hideContentAnimator == null) {
                                hideContentAnimator = ObjectAnimator.ofFloat(headerLayout, "translationY",
                                        curTranslationY, -dragOffset);
                                hideContentAnimator.addListener(new HeaderCollapseListener(this));
                            }
                            hideContentAnimator.setDuration(animDuration);
                            // 隐藏 header 同时上移 pagerParent
                            if (hideToolbarAnimator == null) {
                                curTranslationY = pagerParent.getTranslationY();
                                hideToolbarAnimator = ObjectAnimator.ofFloat(pagerParent, "translationY",
                                        curTranslationY, -dragOffset);
                                hideToolbarAnimator.addListener(new PagerCollapseListener(this));
                            }
                            hideToolbarAnimator.setDuration(animDuration);
                            // The banner image is made visible and the text hidden before the
                            // image scales in.
                            if ((bannerImage.getVisibility() == View.GONE) || bannerText.getVisibility() == View.VISIBLE) {
                            	bannerImage.setVisibility(View.VISIBLE);
                            	bannerText.setVisibility(View.GONE);
                            }
                            // With keyframes 0, 1, 1 the banner reaches full scale and opacity
                            // partway through the run and then holds.
                            ObjectAnimator animBanner = ObjectAnimator.ofPropertyValuesHolder(
                                    bannerImage, PropertyValuesHolder.ofFloat("scaleX", 0f, 1f, 1f),
                                    PropertyValuesHolder.ofFloat("scaleY", 0f, 1f, 1f),
                                    PropertyValuesHolder.ofFloat("alpha", 0f, 1f, 1f));
                            animBanner.setDuration(animDuration);
                            // Both play(...).with(...) calls share hideContentAnimator, so all
                            // three animations start together; a new set is built on every
                            // collapse.
                            AnimatorSet showGroup = new AnimatorSet();
                            showGroup.play(hideContentAnimator).with(hideToolbarAnimator);
                            showGroup.play(hideContentAnimator).with(animBanner);
                            showGroup.start();
                        }

                    }
                } else if (Math.abs(dy) > touchSlop && dy > 0) {

                    final GridLayoutManager lm = (GridLayoutManager) getLayoutManager();
                    // On an empty list findFirstVisibleItemPosition returns -1, so the && skips
                    // getChildAt(0), and the adapter check below then forces the top state.
                    boolean isOnTop = (lm.findFirstVisibleItemPosition() == 0)
                            && (getChildAt(0).getTop() == 0);
                    if (getAdapter().getItemCount() == 0) {
                        isOnTop = true;
                    }

                    if (isOnTop) {
                        restoreHeader();
                    }
                }
                break;
        }

        // The position is stored for every action, including DOWN, so the first MOVE is measured
        // from where the touch began.
        lastX = x;
        lastY = y;
        // Forwarding every event keeps normal scrolling while the header animates.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Restoring does nothing until a touch event has set headerLayout; it runs only while the
     * activity reports the header hidden.
     */
    public final void restoreHeader() {
        if (headerLayout != null) {
            float curTranslationY = headerLayout.getTranslationY();
            // 触发 动画，设置 恢复header 偏移量为0

            if (!((PhotoBuyActivity) activity).headerShown && animationEnabled && headerVisible) {

                // Built once, each with its one listener.
                if (showContentAnimator == null) {
                    showContentAnimator = ObjectAnimator.ofFloat(headerLayout, "translationY",
                            curTranslationY, 0);
                    showContentAnimator.addListener(new HeaderExpandListener(this));
                }

                showContentAnimator.setDuration(animDuration);

                if (showToolbarAnimator == null) {
                    // The container's start position is read separately from the header's, since
                    // the two can sit at different offsets.
                    curTranslationY = pagerParent.getTranslationY();
                    showToolbarAnimator = ObjectAnimator.ofFloat(pagerParent, "translationY",
                            curTranslationY, 0);
                    showToolbarAnimator.addListener(new PagerExpandListener(this));
                }

                showToolbarAnimator.setDuration(animDuration);
                
                // The reverse keyframes 1, 0, 0 shrink and fade the banner partway through, then
                // hold it hidden.
                ObjectAnimator animBanner = ObjectAnimator.ofPropertyValuesHolder(
                        bannerImage, PropertyValuesHolder.ofFloat("scaleX", 1f, 0f, 0f),
                        PropertyValuesHolder.ofFloat("scaleY", 1f, 0f, 0f),
                        PropertyValuesHolder.ofFloat("alpha", 1f, 0f, 0f));
                animBanner.setDuration(animDuration);
                // As in the collapse path, the header slide, the container slide and the banner
                // shrink all start together.
                AnimatorSet showGroup = new AnimatorSet();
                showGroup.play(showContentAnimator).with(showToolbarAnimator);
                showGroup.play(showContentAnimator).with(animBanner);
                showGroup.start();
            }
        }
    }
}
