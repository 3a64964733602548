/*
 * Reads the image view's current size into the activity, then handles the launch intent and passes
 * the activity's crop rectangle to the crop view; the size is stored first so intent handling can
 * use it.
 */
package com.jd.lib.scan.lib.zxing.client.android;

final class CropLayoutRunnable implements Runnable {
    final CropActivity activity;

    CropLayoutRunnable(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.viewWidth = activity.imageView.getWidth();
        activity.viewHeight = activity.imageView.getHeight();

        activity.handleIntent(activity.getIntent());
        activity.cropView.setRect(activity.cropRect);
    }
}
