/*
 * Animator listener that sets the recycler view's enabled flag to false for the length of an
 * animation and back to true on end or cancel.
 */
package com.jd.lib.scan.photobuy;

import android.animation.Animator;
import android.view.View;

final class EnabledAnimListener implements Animator.AnimatorListener {
    final PhotoBuyRecyclerView recyclerView;

    EnabledAnimListener(PhotoBuyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        recyclerView.enabled = false;
    }

    /**
     * Only a normal end marks the activity idle and swaps the hint views. Cancelling restores
     * enabled but leaves isIdle and the hints unchanged.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        ((PhotoBuyActivity) recyclerView.activity).isIdle = true;
        recyclerView.enabled = true;
        // Runs when the text is hidden or the image is shown, and leaves the text visible and the
        // image gone.
        if (recyclerView.hintText.getVisibility() == View.GONE || recyclerView.hintImage.getVisibility() == View.VISIBLE) {
            recyclerView.hintText.setVisibility(View.VISIBLE);
            recyclerView.hintImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        recyclerView.enabled = true;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
