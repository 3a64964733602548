/*
 * Watches vertical finger movement on a product grid and, when it passes the touch slop, animates
 * a header area and the pager area together. An upward drag slides both up by 80dp, grows in a
 * thumbnail, fades in the footer and fades out the tab strip. A downward drag, once the grid is
 * empty or scrolled to its very top, plays the reverse through showHeader. setActivity must be
 * called before touch events arrive, since it supplies the thumbnail, hint text, footer and tab
 * strip views and the touch slop. Each event is still passed to the normal RecyclerView dispatch,
 * so the list keeps scrolling.
 */
package com.jd.lib.scan.photobuy.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.scan.photobuy.PagerSlidingTabStrip;
import com.jd.lib.scan.photobuy.PhotoBuyActivity;
import com.jd.lib.scan.photobuy.PhotoBuyViewPager;
import com.weltetia.common.BaseActivity;
import com.weltetia.jdsdk.utils.DPIUtil;

public class PhotoBuyRecyclerView extends RecyclerView {
    /**
     * Y of the previous event of any kind, so each move is compared only with the event just
     * before it, not with where the drag began.
     */
    private float lastY = 0;
    private Context context;
    /**
     * Stays zero until setActivity runs, so before that any nonzero move counts as a drag.
     */
    private int touchSlop;
    BaseActivity activity;
    private int animDuration = 500;
    private float lastX = 0;
    RelativeLayout viewPagerLayout;
    RelativeLayout footerLayout;
    RelativeLayout topLayout;
    /**
     * Both are filled lazily in dispatchTouchEvent as 80dp and 46dp; scrollOffset is how far the
     * header and pager slide up.
     */
    int scrollOffset;
    int scrollThreshold;
    SimpleDraweeView thumbnailView;
    TextView hintText;
    PagerSlidingTabStrip tabStrip;
    ObjectAnimator showTopAnimator;
    ObjectAnimator hideTopAnimator;
    ObjectAnimator showBottomAnimator;
    ObjectAnimator hideBottomAnimator;
    Boolean animEnabled =true;
    Boolean headerShown =true;
    Boolean scrollEnabled =true;
    Boolean footerShown =true;

    public PhotoBuyRecyclerView(Context context) {
        super(context);
        this.context= context;
    }

    public PhotoBuyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context= context;
    }

    /**
     * Reads the system touch slop and, only for a PhotoBuyActivity, takes the views that the hide
     * and show animations drive; other activity types leave them null.
     */
    public final void setActivity(BaseActivity act) {
        activity = act;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        if(activity instanceof PhotoBuyActivity){
            thumbnailView = ((PhotoBuyActivity) activity).getThumbnailView();
            hintText= ((PhotoBuyActivity) activity).getHintText();
            footerLayout = ((PhotoBuyActivity) activity).getFooterLayout();
            tabStrip= ((PhotoBuyActivity)activity).getTabStrip();
        }
    }
    @TargetApi(11)
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev){
        final float x = ev.getX();
        final float y = ev.getY();
        // Looked up again on every event, which assumes this list sits three levels below the
        // pager area and that the header is child 0 of that area's FrameLayout parent; another
        // layout fails these casts.
        viewPagerLayout = (RelativeLayout) ((PhotoBuyViewPager)
                (this.getParent()).getParent()).getParent();
        topLayout = (RelativeLayout)((FrameLayout)viewPagerLayout.getParent()).getChildAt(0);
        if(scrollOffset<=0||scrollThreshold<=0) {
            this.scrollOffset = DPIUtil.dip2px(80);
            this.scrollThreshold = DPIUtil.dip2px(46);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // Negative means the finger moved up. Example: lastY 300, y 280, touchSlop 16
                // gives -20, which passes the slop and takes the hide path.
                float Y = y - lastY;
                if (Math.abs(Y) > touchSlop && Y < 0){
                    scrollOffset = DPIUtil.dip2px(80);
                    scrollThreshold = DPIUtil.dip2px(46);
                    if(topLayout!=null){
                        float translationTop = topLayout.getTranslationY();
                        /** hide the header only while it is shown */
                        if(((PhotoBuyActivity)activity).topLayoutShown&&animEnabled&&scrollEnabled){
                            /** header */
                            if (hideTopAnimator == null) {
                                // Created once, with its one listener, so the start value is the
                                // translation at the first hide; later runs replay the same range.
                                hideTopAnimator = ObjectAnimator.ofFloat(topLayout,
                                        "translationY", translationTop, -(scrollOffset));
                                hideTopAnimator.addListener(new HideTopListener(PhotoBuyRecyclerView.this));
                            }
                            // The duration is set again on every run because the cached animator
                            // is reused in a new AnimatorSet.
                            hideTopAnimator.setDuration(animDuration);
                            /** bottom */
                            if (hideBottomAnimator == null) {
                                // As with the header, this start value is taken only on the first
                                // hide.
                                float translationBottom = viewPagerLayout.getTranslationY();
                                hideBottomAnimator = ObjectAnimator.ofFloat(viewPagerLayout,
                                        "translationY", translationBottom, -(scrollOffset));
                                hideBottomAnimator.addListener(new HideBottomListener(PhotoBuyRecyclerView.this));
                            }
                            hideBottomAnimator.setDuration(animDuration);
                            //缩略图展开
                            if(thumbnailView.getVisibility() == GONE||hintText.getVisibility() == VISIBLE){
                                thumbnailView.setVisibility(VISIBLE);
                                hintText.setVisibility(GONE);
                            }
                            AnimatorSet animatorSet = new AnimatorSet();
                            animatorSet.play(hideTopAnimator).with(hideBottomAnimator);
                            // With three keyframes evenly spaced, the thumbnail reaches full size
                            // and opacity halfway through, at 250ms of 500, and then holds.
                            animatorSet.play(hideTopAnimator).with(ObjectAnimator.ofPropertyValuesHolder(thumbnailView,
                                    PropertyValuesHolder.ofFloat("scaleX", 0f, 1f,1f),
                                    PropertyValuesHolder.ofFloat("scaleY", 0f, 1f,1f),
                                    PropertyValuesHolder.ofFloat("alpha", 0f, 1f,1f)).setDuration(animDuration));
                            // Every child is tied to hideTopAnimator, so all of them start
                            // together.
                            animatorSet.play(hideTopAnimator).with(fadeIn(footerLayout));
                            animatorSet.play(hideTopAnimator).with(fadeOut(tabStrip));
                            animatorSet.start();
                        }
                    }
                }else if(Math.abs(Y) > touchSlop && Y > 0){
                    // The grid counts as at its top only when item 0 is the first visible item and
                    // its view's top edge is at 0; partly scrolled, it stays false.
                    boolean isTop = false;
                    int firstVisibleItemPosition = ((GridLayoutManager)getLayoutManager()).findFirstVisibleItemPosition();
                    if(firstVisibleItemPosition==0){
                        isTop = (getChildAt(0)).getTop()==0;
                    }
                    if(getAdapter().getItemCount()==0||isTop) {
                        showHeader();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        // Whatever the header did, the event is still passed on, so the list receives the drag as
        // well.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Runs 0 to 1 over animDuration, and FadeInUpdateListener gets each step together with the
     * target view; fadeOut is the same with the range reversed.
     */
    private ValueAnimator fadeIn(View view) {
        ValueAnimator alphaValueAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
        alphaValueAnimator.setDuration(animDuration);
        alphaValueAnimator
                .addUpdateListener(new FadeInUpdateListener(PhotoBuyRecyclerView.this, view));
        return alphaValueAnimator;
    }

    private ValueAnimator fadeOut(View view) {
        ValueAnimator alphaValueAnimator = ValueAnimator.ofFloat(1.0F, 0.0F);
        alphaValueAnimator.setDuration(animDuration);
        alphaValueAnimator
                .addUpdateListener(new FadeOutUpdateListener(PhotoBuyRecyclerView.this, view));
        return alphaValueAnimator;
    }

    /**
     * Makes the header visible, then stops if the activity already marks it as shown. While
     * topLayout is null, before the first touch event has filled it, nothing happens at all.
     */
    public final void showHeader(){
        if(topLayout!=null){
            topLayout.setVisibility(View.VISIBLE);
            float translationTop = topLayout.getTranslationY();
            /** show the header only while it is hidden */
            if(((PhotoBuyActivity)activity).topLayoutShown) {
                return;
            }
            if(animEnabled&&scrollEnabled) {
                /** header */
                if (showTopAnimator == null) {
                    // The start value is the header's translation when this is first built, so
                    // later runs replay that same range back to 0.
                    showTopAnimator = ObjectAnimator.ofFloat(topLayout,
                            "translationY", translationTop, 0.0F);
                    showTopAnimator.addListener(new ShowTopListener(PhotoBuyRecyclerView.this));
                }
                showTopAnimator.setDuration(animDuration);
                /** bottom */
                if (showBottomAnimator == null) {
                    float translationBottom = viewPagerLayout.getTranslationY();
                    showBottomAnimator = ObjectAnimator.ofFloat(viewPagerLayout,
                            "translationY", translationBottom, 0.0F);
                    showBottomAnimator.addListener(new ShowBottomListener(PhotoBuyRecyclerView.this));
                }
                showBottomAnimator.setDuration(animDuration);
                //缩略图收缩
                AnimatorSet animatorSetTop = new AnimatorSet();
                animatorSetTop.play(showTopAnimator).with(showBottomAnimator);
                // Mirrors the hide path: the thumbnail reaches zero scale and alpha halfway
                // through the duration and stays there, while the footer fades out and the tab
                // strip fades in.
                animatorSetTop.play(showTopAnimator).with(ObjectAnimator.ofPropertyValuesHolder(thumbnailView,
                        PropertyValuesHolder.ofFloat("scaleX", 1f, 0f, 0f),
                        PropertyValuesHolder.ofFloat("scaleY", 1f, 0f, 0f),
                        PropertyValuesHolder.ofFloat("alpha", 1f, 0f, 0f)).setDuration(animDuration));
                animatorSetTop.play(showTopAnimator).with(fadeOut(footerLayout));
                animatorSetTop.play(showTopAnimator).with(fadeIn(tabStrip));
                animatorSetTop.start();
            }
        }
    }
}
