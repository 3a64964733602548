/*
 * Retry button handler on the load error layout: it asks the activity's presenter to load again
 * with the sku the activity holds at click time.
 */
package com.jd.lib.scan.photobuy.collocation.view;

import android.view.View;

import com.jd.lib.scan.photobuy.collocation.presenter.CollocationPresenter;

final class RetryClickListener implements View.OnClickListener {
    final DressCollocationActivity activity;

    RetryClickListener(DressCollocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        CollocationPresenter presenter = (CollocationPresenter) activity.getPresenter();
        presenter.loadCollocation(activity.sku);
    }
}
