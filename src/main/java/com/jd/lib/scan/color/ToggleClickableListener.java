/*
 * Animation listener that leaves views as they are and only keeps the activity's animationFinished
 * flag and the list's clickability in step with the animation: both are off at the start and on at
 * the end.
 */
package com.jd.lib.scan.color;

import android.view.animation.Animation;

// Blocks clicks on the category list while the animation runs
final class ToggleClickableListener implements android.view.animation.Animation.AnimationListener {

	final CategoriesSelectionActivity activity;

	ToggleClickableListener(CategoriesSelectionActivity categoriesSelectionActivity) {
		activity = categoriesSelectionActivity;
	}

	@Override
	public final void onAnimationEnd(Animation a) {
		activity.animationFinished = true;
        activity.categoryListView.setClickable(true);
	}

	@Override
	public final void onAnimationRepeat(Animation a) {}

	@Override
	public final void onAnimationStart(Animation a) {
		activity.animationFinished = false;
        activity.categoryListView.setClickable(false);
	}
}
