/*
 * Runnable that puts the categories screen into its error state: the content view is hidden, the
 * status view is shown, and within it the loading view is hidden and the error view shown.
 */
package com.jd.lib.scan.color;

import android.view.View;

final class ShowErrorRunnable implements Runnable {

	final CategoriesSelectionActivity.CategoriesLoadListener listener;

	ShowErrorRunnable(CategoriesSelectionActivity.CategoriesLoadListener categoriesLoadListener) {
		listener = categoriesLoadListener;
	}

	@Override
	public final void run() {
		listener.activity.contentView.setVisibility(View.GONE);
		listener.activity.statusView.setVisibility(View.VISIBLE);
		listener.activity.loadingView.setVisibility(View.GONE);
		listener.activity.errorView.setVisibility(View.VISIBLE);
	}
}
