/*
 * Animator listener that keeps the recycler view's canSlideUp flag false while an animation runs
 * and sets it back to true on end or cancel.
 */
package com.jd.lib.scan.photobuy;

import android.animation.Animator;

final class SlideUpAnimListener implements Animator.AnimatorListener {
    final PhotoBuyRecyclerView recyclerView;

    SlideUpAnimListener(PhotoBuyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        recyclerView.canSlideUp = false;
    }

    /**
     * Only a normal end clears the activity's isIdle flag; a cancel just restores canSlideUp.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        ((PhotoBuyActivity) recyclerView.activity).isIdle = false;
        recyclerView.canSlideUp = true;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        recyclerView.canSlideUp = true;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
