package com.jd.lib.scan.color;

import android.hardware.Camera;

/**
 * 自动对焦回调
 */
final class AutoFocusListener implements Camera.AutoFocusCallback {

    /**
     * 相机视图
     */
    final CameraView view;

    /**
     * 构造函数，对焦回调
     *
     * @param view 相机视图
     */
    AutoFocusListener(CameraView view) {
        // The focus result is ignored, so success or failure changes nothing.
        this.view = view;
    }

    /**
     * {@inheritDoc}
     *
     * @param success 是否对焦成功
     * @param camera  当前相机
     */
    @Override
    public final void onAutoFocus(boolean success, Camera camera) {
    }

}
