/*
 * Runs on its own thread for one preview frame. It converts the sampled region of the YUV data to
 * RGB, lets ColorAnalyzer pick a background colour and four feature pairs, and posts both results
 * to the view's handler. The decoding flag is cleared before the feature message is sent, so
 * PreviewFrameCallback may start the next frame while this search message is still queued.
 */
package com.jd.lib.scan.color;

import android.os.Message;

import java.net.URLEncoder;
import java.util.Vector;

/**
 * 相机帧数据解码
 */
final class FrameDecodeTask implements Runnable {

    final int width;
    final byte[] data;
    final PreviewFrameCallback callback;
    final int height;

    /**
     * 构造函数，主要赋值给自身属性
     *
     * @param callback 帧回调
     * @param width    帧数据宽度
     * @param data     帧数据
     * @param height   帧数据长度
     */
    FrameDecodeTask(PreviewFrameCallback callback, int width, byte[] data, int height) {
        this.callback = callback;
        this.width = width;
        this.data = data;
        this.height = height;
    }

    @Override
    public final void run() {
        int[] rgb = new int[callback.view.sampleWidth * callback.view.sampleHeight];
        // The scale maps view pixels to frame pixels as view height over frame width, and
        // previewTop is divided by it to get a frame row offset. Example: view height 1920 and
        // frame width 1280 give a scale of 1.5, so a previewTop of 300 becomes an offset of 200.
        double scale = (double) callback.view.getHeight() / width;
        int offsetY = (int) (callback.view.previewTop / scale);

        CameraView.decodeYuvArea(rgb, data, width, height, callback.view.sampleHeight, callback.view.sampleWidth, offsetY);

        Vector r = new Vector();
        Vector f = new Vector();
        int backgroundColor = ColorAnalyzer.analyze(callback.view.sampleWidth, callback.view.sampleHeight, rgb, r, f);

        // 更新颜色
        Message msgUpdate = callback.view.handler.obtainMessage();
        msgUpdate.what = 1;
        msgUpdate.arg1 = backgroundColor;
        callback.view.handler.sendMessage(msgUpdate);

        String features = "";
        String separator = "";
        // Builds four space-joined pairs in the form "f0 r0 f1 r1 f2 r2 f3 r3". ColorAnalyzer must
        // put at least four entries in each vector, or get throws.
        for (int i = 0; i < 4; i++) {
            features += separator + f.get(i) + " " + r.get(i);
            separator = " ";
        }

        // The one-argument URLEncoder.encode uses the platform default charset and turns spaces
        // into '+'.
        features = URLEncoder.encode(features);
        callback.view.decoding = false;

        // 上报颜色特征
        Message msgFeature = callback.view.handler.obtainMessage();
        msgFeature.what = 2;
        msgFeature.obj = features;
        callback.view.handler.sendMessage(msgFeature);
    }

}
