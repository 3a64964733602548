/*
 * Runs the frame loop of live recognition: each recognition message carries one frame, which goes
 * to RecognitionController.recognizeFrame before the next frame is requested with this handler as
 * its target; a quit message stops the loop.
 */
package com.jd.lib.scan.lib.zxing.client.android;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jd.lib.scan.R;
import com.jd.lib.scan.lib.zxing.client.android.camera.CameraManager;

/**
 * Runs on RecognitionThread's looper: passes each preview frame to the controller and asks for the
 * next one, since the camera hands out one frame per request.
 */
final class RecognitionHandler extends Handler {

    private final RecognitionController controller;
    /**
     * Cleared by quit; any message handled after that is dropped.
     */
    private boolean running = true;

    RecognitionHandler(RecognitionController controller) {
        this.controller = controller;
    }

    @Override
    public final void handleMessage(Message message) {
        if (!running) {
            return;
        }
        if (message.what == R.id.recognition) {
            // arg1 and arg2 are the camera resolution, obj the NV21 frame.
            controller.recognizeFrame((byte[]) message.obj, message.arg1, message.arg2);
            CameraManager cameraManager = CameraManager.get();
            if (running && cameraManager != null) {
                // The next frame is requested only after recognizeFrame returns, so frames arrive
                // no faster than they are processed.
                cameraManager.requestPreviewFrameHandler(this, R.id.recognition);
            }
        } else if (message.what == R.id.quit) {
            running = false;
            Looper.myLooper().quit();
        }
    }
}
