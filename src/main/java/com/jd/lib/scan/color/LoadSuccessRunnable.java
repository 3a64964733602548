package com.jd.lib.scan.color;

import android.view.View;

final class LoadSuccessRunnable implements Runnable {

	final CategoriesSelectionActivity.CategoriesLoadListener listener;

	LoadSuccessRunnable(CategoriesSelectionActivity.CategoriesLoadListener categoriesLoadListener) {
		listener = categoriesLoadListener;
	}

	/**
	 * The confirm button is enabled only here, after the categories are in, and content replaces
	 * the status area.
	 */
	@Override
	public final void run() {
		CategoriesSelectionActivity.access$400(listener.this$0, listener.this$0.categories);
		listener.this$0.confirmButton.setEnabled(true);
		listener.this$0.statusView.setVisibility(View.GONE);
		listener.this$0.contentView.setVisibility(View.VISIBLE);
	}
}
