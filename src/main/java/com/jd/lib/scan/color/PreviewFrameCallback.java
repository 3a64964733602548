/*
 * Camera preview callback that hands frames to a new FrameDecodeTask thread, one at a time and
 * only while the view is extracting colour. The view's decoding flag is set here before the thread
 * starts and cleared by the task, so frames that arrive meanwhile are dropped.
 */
package com.jd.lib.scan.color;

import android.hardware.Camera;

import com.weltetia.corelib.utils.Log;

/**
 * 相机预览帧回调
 */
final class PreviewFrameCallback implements Camera.PreviewCallback {

    /**
     * 相机视图
     */
    final CameraView view;

    /**
     * 帧数据回调
     *
     * @param view 相机视图
     */
    PreviewFrameCallback(CameraView view) {
        this.view = view;
    }

    /**
     * {@inheritDoc}
     *
     * @param data   帧数据
     * @param camera 当前相机
     */
    @Override
    public final void onPreviewFrame(byte[] data, Camera camera) {
        if (view.decoding || !view.colorExtracting || data == null || camera == null) {
            return;
        }

        try {
            // The preview's width and height become FrameDecodeTask's width and height.
            int previewWidth = camera.getParameters().getPreviewSize().width;
            int previewHeight = camera.getParameters().getPreviewSize().height;

            // Set before the thread starts, so frames delivered while this one is decoding return
            // early.
            view.decoding = true;
            Thread decodeThread = new Thread(new FrameDecodeTask(this, previewWidth, data, previewHeight));

            decodeThread.setName("CameraView");
            decodeThread.start();
        } catch (Exception e) {
            if (Log.E) {
                e.printStackTrace();
            }
        }
    }

}
