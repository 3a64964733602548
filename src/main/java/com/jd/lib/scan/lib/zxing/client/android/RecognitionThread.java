/*
 * Provides the frame thread for live recognition: run prepares a looper, binds a
 * RecognitionHandler to it, requests the first preview frame and then loops, while the handler
 * requests every later frame. The CountDownLatch lets another thread wait in getHandler until the
 * handler exists, which stopScan needs in order to post the quit.
 */
package com.jd.lib.scan.lib.zxing.client.android;

import android.os.Handler;
import android.os.Looper;

import com.jd.lib.scan.R;
import com.jd.lib.scan.lib.zxing.client.android.camera.CameraManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Runs a looper for the recognition handler and requests preview frames for it.
 */
public final class RecognitionThread extends Thread {

    private final RecognitionController controller;
    private final CountDownLatch handlerReady;

    /**
     * Written by run and read by getHandler on another thread; the latch orders the two.
     */
    private Handler handler;

    public RecognitionThread(RecognitionController controller) {
        this.controller = controller;
        this.handlerReady = new CountDownLatch(1);
    }

    /**
     * Waits up to half a second for run to build the handler; RecognitionController uses it to
     * stop the thread. Null if the thread never got that far.
     */
    final Handler getHandler() {
        try {
            // The result of await is ignored, so after the timeout the handler may still be null.
            handlerReady.await(500, TimeUnit.MILLISECONDS);
        } catch (InterruptedException ie) {
            // returns the handler as it is, possibly still null
        }
        return handler;
    }

    /**
     * Looper.prepare must run before the handler is built so RecognitionHandler binds to this
     * thread's looper; loop() then blocks until that looper quits.
     */
    @Override
    public final void run() {
        Looper.prepare();
        handler = new RecognitionHandler(controller);
        // The frame request is ignored unless the camera is open and previewing.
        CameraManager.get().requestPreviewFrameHandler(handler, R.id.recognition);
        // The latch opens only after the handler exists and the frame request has been made.
        handlerReady.countDown();
        Looper.loop();
    }
}
