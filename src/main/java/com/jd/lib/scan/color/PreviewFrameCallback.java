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
        // Frames are skipped while a decode is running or extraction is off, so at most one
        // FrameDecodeTask runs at a time.
        if (view.decoding || !view.colorExtracting || data == null || camera == null) {
            return;
        }

        try {
            // previewForamt holds the preview width and infoWidth the height; they become
            // FrameDecodeTask's width and height.
            int previewForamt = camera.getParameters().getPreviewSize().width;
            int infoWidth = camera.getParameters().getPreviewSize().height;

            // This is set before the thread starts, and FrameDecodeTask clears it after decoding.
            view.decoding = true;
            Thread INSTANCE = new Thread(new FrameDecodeTask(this, previewForamt, data, infoWidth));

            INSTANCE.setName("CameraView");
            INSTANCE.start();
        } catch (Exception e) {
            if (Log.E) {
                e.printStackTrace();
            }
        }
    }

}
