/*
 * Animator listener that sets the recycler view's enableAnimation flag to false while an animation
 * runs. It sets the flag back to true when the animation ends or is cancelled, so the flag is
 * false only between start and end or cancel.
 */
package com.jd.lib.scan.photobuy;

import android.animation.Animator;

final class EnableAnimationListener implements Animator.AnimatorListener {
    final PhotoBuyRecyclerView recyclerView;

    EnableAnimationListener(PhotoBuyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        recyclerView.enableAnimation = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        recyclerView.enableAnimation = true;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        recyclerView.enableAnimation = true;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
