package com.jd.lib.scan.lib.zxing.client.android;

import android.os.Handler;
import android.os.Looper;

import com.jd.lib.scan.R;
import com.jd.lib.scan.lib.zxing.client.android.camera.CameraManager;

import java.util.concurrent.CountDownLatch;

/**
 * Runs a looper for the recognition handler and requests preview frames for it.
 */
public final class DecodeThread2 extends Thread {

    private final RecognitionController captureController;
    private final CountDownLatch handlerReady;

    private Handler handler;

    public DecodeThread2(RecognitionController captureController) {
        this.captureController = captureController;
        this.handlerReady = new CountDownLatch(1);
    }

    /**
     * Looper.prepare must run before the handler is built so RecognitionHandler binds to this
     * thread's looper; loop() then blocks until that looper quits.
     */
    @Override
    public final void run() {
        Looper.prepare();
        handler = new RecognitionHandler(captureController);
        // The frame request is ignored unless the camera is open and previewing.
        CameraManager.get().requestPreviewFrameHandler(handler, R.id.recognition);
        // The latch opens only after the handler exists and the frame request has been made.
        handlerReady.countDown();
        Looper.loop();
    }
}
