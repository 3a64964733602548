package com.jd.lib.scan.color;

import android.view.View;

final class ShowErrorRunnable implements Runnable {

	final CategoriesSelectionActivity.CategoriesLoadListener listener;

	ShowErrorRunnable(CategoriesSelectionActivity.CategoriesLoadListener categoriesLoadListener) {
		listener = categoriesLoadListener;
	}

	/**
	 * The status area shows only the error: content and the loading indicator are both hidden.
	 */
	@Override
	public final void run() {
		listener.this$0.contentView.setVisibility(View.GONE);
		listener.this$0.statusView.setVisibility(View.VISIBLE);
		listener.this$0.loadingView.setVisibility(View.GONE);
		listener.this$0.errorView.setVisibility(View.VISIBLE);
	}
}
