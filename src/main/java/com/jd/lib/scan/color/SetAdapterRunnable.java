/*
 * Runnable that attaches the activity's product adapter to its product list view when run.
 */
package com.jd.lib.scan.color;

/**
 * 适配器设置处理
 */
final class SetAdapterRunnable implements Runnable {

    final SimilarProductListActivity activity;

    SetAdapterRunnable(SimilarProductListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.productListView.setAdapter(activity.productAdapter);
    }

}
