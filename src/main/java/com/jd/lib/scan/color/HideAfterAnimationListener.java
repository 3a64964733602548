/*
 * Animation listener that, while the animation runs, sets the activity's animationFinished flag to
 * false and makes the category list unclickable. At the end it sets the given view to GONE and
 * turns the flag back to true.
 */
package com.jd.lib.scan.color;

import android.view.View;
import android.view.animation.Animation;

// Hide the view when the animation's finished, then re-enable clicking on
// the category list.
final class HideAfterAnimationListener implements android.view.animation.Animation.AnimationListener {

	final View view;
	final CategoriesSelectionActivity activity;

	HideAfterAnimationListener(CategoriesSelectionActivity categoriesSelectionActivity, View carousel) {
		activity = categoriesSelectionActivity;
		view = carousel;
	}

	@Override
	public final void onAnimationEnd(Animation a) {
		view.setVisibility(View.GONE);
		activity.animationFinished = true;
        activity.categoryListView.setClickable(true);
	}

	@Override
	public final void onAnimationRepeat(Animation a) {}

	@Override
	public final void onAnimationStart(Animation a) {
		// The flag and clickability are switched together, so code reading animationFinished and
		// list clicks agree.
		activity.animationFinished = false;
        activity.categoryListView.setClickable(false);
	}
}
