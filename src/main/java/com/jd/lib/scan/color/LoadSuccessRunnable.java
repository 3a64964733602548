/*
 * Runnable for a successful category load: passes the activity's categories to access$400, enables
 * the confirm button, then hides the status view and shows the content view.
 */
package com.jd.lib.scan.color;

import android.view.View;

final class LoadSuccessRunnable implements Runnable {

	final CategoriesSelectionActivity.CategoriesLoadListener listener;

	LoadSuccessRunnable(CategoriesSelectionActivity.CategoriesLoadListener categoriesLoadListener) {
		listener = categoriesLoadListener;
	}

	@Override
	public final void run() {
		CategoriesSelectionActivity.access$400(listener.activity, listener.activity.categories);
		listener.activity.confirmButton.setEnabled(true);
		listener.activity.statusView.setVisibility(View.GONE);
		listener.activity.contentView.setVisibility(View.VISIBLE);
	}
}
