/*
 * Runs the decode loop between the camera, the decode thread and ScanManager on the main looper.
 * Each frame request goes to DecodeThread's handler, and the reply comes back here as
 * decode_succeeded or decode_failed; a failure asks for the next frame, and a success stops the
 * loop. The state field governs this: only PREVIEW accepts results and requests frames or focus,
 * SUCCESS waits for a restart, and DONE, set by quitSynchronously, ends everything. The
 * constructor needs CameraManager.get() to be non-null, because it starts the preview at once.
 */
package com.jd.lib.scan.lib.zxing.client.android;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.jd.lib.scan.R;
import com.jd.lib.scan.lib.zxing.client.android.camera.CameraManager;
import com.jd.lib.scan.lib.zxing.client.android.control.ScanManager;
import com.jd.lib.scan.lib.zxing.client.android.view.ViewfinderView;
import com.weltetia.corelib.utils.Log;

import java.util.Vector;

/**
 * Drives the live decode on the main thread: starts DecodeThread, feeds it preview frames and
 * autofocus requests, and hands a decoded barcode to ScanManager. After a success no new frame is
 * asked for; CaptureActivity.restartDecoder builds a new handler to scan again.
 */
public final class CaptureActivityHandler extends Handler {

    private static final String TAG = CaptureActivityHandler.class.getSimpleName();

    private final CaptureActivity activity;
    DecodeThread decodeThread;
    private State state;

    private enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }

    CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        // Candidate points are drawn on the viewfinder, which only tab 0 has.
        ViewfinderView viewfinderView = activity.getViewfinderView();
        ResultPointCallback pointCallback = viewfinderView != null
                ? new ViewfinderResultPointCallback(viewfinderView) : new IgnoredPointCallback();
        decodeThread = new DecodeThread(activity, decodeFormats, characterSet, pointCallback);
        decodeThread.start();
        // Starts as SUCCESS only so that restartPreviewAndDecode below passes its check and
        // switches to PREVIEW.
        state = State.SUCCESS;

        // Start ourselves capturing previews and decoding.
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == R.id.auto_focus) {
            // When one auto focus pass finishes, start another, for as long as frames are decoded.
            if (state == State.PREVIEW && CameraManager.get().isAutoFocusEnabled()) {
                CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
            }
        } else if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == R.id.decode_succeeded) {
            // Drops a second result already waiting in the queue, or one that arrives after
            // quitSynchronously has set DONE.
            if (state != State.PREVIEW) {
                return;
            }
            // SUCCESS stops the loop: decode_failed and auto_focus no longer request anything
            // until restart_preview arrives.
            state = State.SUCCESS;
            if (Log.D) {
                Log.d(TAG, "Got decode succeeded message");
            }
            // message.obj is the Result that DecodeHandler attached to decode_succeeded.
            ScanManager.getInstance(activity).handleResult((Result) message.obj);
        } else if (message.what == R.id.decode_failed) {
            // We're decoding as fast as possible, so when one decode fails, start another.
            if (state == State.PREVIEW && decodeThread != null) {
                // Asks the camera for one more frame for the decode thread, which answers with
                // another succeeded or failed message.
                CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
            }
        }
    }

    /**
     * Stops the preview, asks the decode thread to quit and waits up to half a second for it.
     * Results that arrive afterwards are dropped.
     */
    public final void quitSynchronously() {
        // Set first, so any result or failure handled from now on is ignored and
        // restartPreviewAndDecode can no longer start the loop.
        state = State.DONE;
        if (CameraManager.get() != null) {
            CameraManager.get().stopPreview();
        }
        if (decodeThread != null) {
            Message quit = Message.obtain(decodeThread.getHandler(), R.id.quit);
            quit.sendToTarget();
            try {
                // If the thread has not ended after 500 ms, or the wait is interrupted, shutdown
                // carries on without it.
                decodeThread.join(500L);
            } catch (InterruptedException e) {
                // continue
            }
        }
        // Be absolutely sure we don't send any queued up messages
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
        removeMessages(R.id.auto_focus);
    }

    private void restartPreviewAndDecode() {
        // Only restarts from SUCCESS: during PREVIEW a restart_preview does nothing, so a running
        // loop does not get a second frame request, and after DONE nothing restarts.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
            if (CameraManager.get().isAutoFocusEnabled()) {
                CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
            }
            activity.refreshScanFragment();
        }
    }

    /**
     * Used where no viewfinder shows the points; the decoder needs a callback all the same.
     */
    private static final class IgnoredPointCallback implements ResultPointCallback {
        @Override
        public final void foundPossibleResultPoint(ResultPoint point) {
        }
    }
}
