/*
 * Runnable that SimilarProductsResponseListener posts to hide the similar-products activity's
 * loading view, reached through the listener's activity field.
 */
package com.jd.lib.scan.color;

import android.view.View;

final class HideLoadingRunnable implements Runnable {

	final SimilarProductsResponseListener listener;

	HideLoadingRunnable(SimilarProductsResponseListener similarProductsResponseListener) {
		listener = similarProductsResponseListener;
	}

	@Override
	public final void run() {
		listener.activity.loadingView.setVisibility(View.GONE);
	}
}
