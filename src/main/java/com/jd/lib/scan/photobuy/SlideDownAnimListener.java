/*
 * Animator listener that keeps the recycler view's canSlideDown flag false while an animation runs
 * and sets it back to true when the animation ends or is cancelled.
 */
package com.jd.lib.scan.photobuy;

import android.animation.Animator;

final class SlideDownAnimListener implements Animator.AnimatorListener {
    final PhotoBuyRecyclerView recyclerView;

    SlideDownAnimListener(PhotoBuyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        recyclerView.canSlideDown = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        recyclerView.canSlideDown = true;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Restoring on cancel too keeps the flag from staying false after an interrupted
        // animation.
        recyclerView.canSlideDown = true;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
