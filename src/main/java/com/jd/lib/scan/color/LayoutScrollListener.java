/*
 * One-shot layout listener that removes itself on the first global layout and gives the camera
 * view a preview top. The value is the result area's top (bottom minus height) plus the fixed
 * offset; for example, bottom 900, height 300 and offset 20 give 620.
 */
package com.jd.lib.scan.color;

import android.view.ViewTreeObserver;

/**
 * 布局完成后把结果区域的位置传给相机视图
 */
final class LayoutScrollListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final int offset;
    final CameraActivity activity;

    LayoutScrollListener(CameraActivity activity, int offset) {
        this.activity = activity;
        this.offset = offset;
    }

    @Override
    public final void onGlobalLayout() {
        activity.resultLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        int scrollY = activity.resultLayout.getBottom() - activity.resultLayout.getHeight() + offset;
        activity.cameraView.setPreviewTop(scrollY);
    }

}
