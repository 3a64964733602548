/*
 * Delayed task posted by CameraInitTask that fades the fragment's scan indicator from fully opaque
 * to transparent over 1.5 seconds.
 */
package com.jd.lib.scan.lib.zxing.client.android.view.fragment;

import com.jd.lib.scan.capture.AnimatorHelper;

/**
 * 淡出扫描提示
 *
 */
final class ScanIndicatorFadeTask implements Runnable {

    private final PhotoBuyFragment owner;

    ScanIndicatorFadeTask(PhotoBuyFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        AnimatorHelper.animateFloatWithDuration(owner.scanIndicator, "alpha", 1500, new float[]{1, 0f});
    }
}
