/*
 * Close button handler that updates the camera state, closes the camera and finishes the activity,
 * in that order, so the camera is closed before the screen goes away.
 */
package com.jd.lib.scan.color;

import android.view.View;

/**
 * 拍照搜索关闭按钮点击监听器
 */
final class CloseClickListener implements View.OnClickListener {

    /**
     * 拍照搜索界面
     */
    final CameraActivity activity;

    /**
     * 构造函数
     *
     * @param activity 拍照搜索界面
     */
    CloseClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.updateCameraState();
        activity.cameraView.closeCamera();
        activity.finish();
    }

}
