/*
 * Runs live-preview recognition: RecognitionThread and RecognitionHandler pass each NV21 frame to
 * recognizeFrame, which takes the frame only while not paused, last reported still, and able to
 * clear processing. A taken frame is turned upright, JPEG-encoded, stored as the raw image and
 * given to ScanPresenter, and then a countdown starts. startScan must come first; stopScan ends
 * the thread and removes the points, while pause and resume leave the thread running. The three
 * flags are shared between the frame thread and the callers of the other methods.
 */
package com.jd.lib.scan.lib.zxing.client.android;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jd.lib.scan.R;
import com.jd.lib.scan.lib.zxing.client.android.callback.ScanViewCallback;
import com.jd.lib.scan.lib.zxing.client.android.camera.CameraManager;
import com.jd.lib.scan.lib.zxing.client.android.control.AlbumPhotoManager;
import com.jd.lib.scan.lib.zxing.client.android.control.StabilityDetector;
import com.jd.lib.scan.lib.zxing.client.android.presenter.ScanPresenter;
import com.jd.lib.scan.lib.zxing.client.android.view.RecoPointView;
import com.weltetia.common.BaseActivity;
import com.weltetia.corelib.utils.Log;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Recognises objects in the live preview of the scan tab. While the device is held still, one
 * preview frame is taken, kept in AlbumPhotoManager as the raw image and handed to ScanPresenter,
 * which classifies it and shows the result through the ScanViewCallback. The next frame is taken
 * once the countdown has run out or the classifier has failed. Pulsing points over the scan box
 * show that recognition is running.
 */
public final class RecognitionController implements StabilityDetector.StabilityListener {

    public static final String TAG = "BundleScan_" + RecognitionController.class.getSimpleName();

    /**
     * Time between two recognitions.
     */
    private static final long RECOGNITION_INTERVAL_MS = 3000L;

    /**
     * True while a frame may be taken. Taking a frame clears it; ScanCountDownTimer and a failed
     * classification (ScanViewCallback.onRecognitionFailed) set it again.
     */
    public final AtomicBoolean processing = new AtomicBoolean(false);

    private final BaseActivity activity;
    private final ScanViewCallback viewCallback;
    private final ScanPresenter presenter;
    private final StabilityDetector stabilityDetector;
    private RecognitionThread recognitionThread;
    private ScanCountDownTimer countDownTimer;
    private RecoPointView pointView;
    /**
     * Counts as still until the accelerometer reports otherwise, so a device without one still
     * recognises.
     */
    private volatile boolean stable = true;
    private volatile boolean paused;

    public RecognitionController(BaseActivity activity, ScanViewCallback viewCallback) {
        this.activity = activity;
        this.viewCallback = viewCallback;
        this.presenter = new ScanPresenter(activity, viewCallback);
        this.stabilityDetector = new StabilityDetector(activity);
    }

    /**
     * Starts the stillness detection and the frame thread, and shows the points.
     */
    public final void startScan() {
        paused = false;
        // processing starts true so the first still frame is taken at once.
        processing.set(true);
        stabilityDetector.addListener(this);
        stabilityDetector.start();
        recognitionThread = new RecognitionThread(this);
        recognitionThread.start();
        setPointVisibility(View.VISIBLE);
    }

    /**
     * Stops the frame thread and the detection, drops a pending query and removes the points.
     */
    public final void stopScan() {
        stabilityDetector.stop();
        stabilityDetector.removeListener(this);
        if (recognitionThread != null) {
            // getHandler can block this caller for up to 500 ms; if it still gives null, no quit
            // is sent.
            Handler handler = recognitionThread.getHandler();
            if (handler != null) {
                // The quit is handled on the frame thread after any messages already queued; from
                // then on the handler ignores frames and its looper ends.
                handler.obtainMessage(R.id.quit).sendToTarget();
            }
            recognitionThread = null;
        }
        presenter.cancelRequest();
        presenter.releaseProcessor();
        if (pointView != null) {
            ViewGroup parent = (ViewGroup) pointView.getParent();
            if (parent != null) {
                parent.removeView(pointView);
            }
            // Nulled so the next show builds a new view, placed at the framing rect of that time.
            pointView = null;
        }
    }

    /**
     * No frame is taken until resumeRecognition.
     */
    public final void pauseRecognition() {
        paused = true;
        // Clearing processing also makes the claim fail for a frame thread that read paused just
        // before it was set.
        processing.set(false);
        if (countDownTimer != null) {
            // Cancelled so the countdown cannot set processing back to true while paused.
            countDownTimer.cancel();
        }
        setPointVisibility(View.GONE);
    }

    /**
     * The next still frame is taken at once.
     */
    public final void resumeRecognition() {
        paused = false;
        // The points hidden by pauseRecognition stay hidden until setPointVisibility(View.VISIBLE)
        // is called.
        processing.set(true);
    }

    /**
     * Shows or hides the pulsing points; they are placed over the scan box the first time they
     * are shown. Call on the UI thread.
     */
    public final void setPointVisibility(int visibility) {
        if (pointView == null) {
            // Hiding before the first show, or showing while there is no overlay yet, does
            // nothing; a later VISIBLE call tries again.
            if (visibility != View.VISIBLE || viewCallback.getOverlayLayout() == null) {
                return;
            }
            pointView = new RecoPointView(activity);
            // Size and position are fixed here once; later calls only change visibility, so a
            // framing rect that changes later is not followed.
            Rect frame = CameraManager.get() == null ? null : CameraManager.get().getFramingRect();
            RelativeLayout.LayoutParams params;
            if (frame != null) {
                params = new RelativeLayout.LayoutParams(frame.width(), frame.height());
                params.leftMargin = frame.left;
                params.topMargin = frame.top;
            } else {
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            viewCallback.getOverlayLayout().addView(pointView, params);
        }
        pointView.setVisibility(visibility);
    }

    @Override
    public final void onStable() {
        stable = true;
    }

    @Override
    public final void onMoving() {
        stable = false;
    }

    /**
     * Called on the frame thread for every preview frame (NV21, width x height as the camera gives
     * it). Takes the frame only while the device is still and a frame is due.
     */
    final void recognizeFrame(byte[] data, int width, int height) {
        // compareAndSet tests and clears processing in one step, so only one frame is taken per
        // re-arming, even if the countdown and a failure re-arm it at the same time.
        if (paused || !stable || data == null || !processing.compareAndSet(true, false)) {
            return;
        }
        // Conversion and compression run here on the frame thread, and the handler asks for the
        // next frame only after this returns.
        Bitmap bitmap = toUprightBitmap(data, width, height);
        if (bitmap == null) {
            // Re-armed so a later, complete frame can be tried; no countdown starts for this one.
            processing.set(true);
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        byte[] imageData = out.toByteArray();
        AlbumPhotoManager.getInstance().setRawImage(imageData);
        if (Log.D) {
            Log.d(TAG, "recognize frame " + bitmap.getWidth() + "x" + bitmap.getHeight());
        }
        presenter.setPreviewWidth(bitmap.getWidth());
        presenter.classifyPhoto(imageData, bitmap);

        // Built on this thread, whose looper runs the countdown.
        countDownTimer = new ScanCountDownTimer(this, RECOGNITION_INTERVAL_MS);
        countDownTimer.start();
    }

    /**
     * The frame turned the way the screen shows it: 90 degrees for the back camera, 270 for the
     * front one. Null when the frame is shorter than an NV21 frame of that size.
     */
    private static Bitmap toUprightBitmap(byte[] data, int width, int height) {
        int frameSize = width * height;
        // A 640x480 frame has a frameSize of 307200 and needs at least 307200 + 153600 = 460800
        // bytes.
        if (width <= 0 || height <= 0 || data.length < frameSize + frameSize / 2) {
            return null;
        }
        // NV21: the luma plane, then one V,U pair per 2x2 block (ITU-R BT.601, video range).
        int[] argb = new int[frameSize];
        for (int row = 0, yp = 0; row < height; row++) {
            // Each chroma row serves two luma rows and holds width bytes; for row 3 of a 640-wide
            // frame it starts at frameSize + 640.
            int uvp = frameSize + (row >> 1) * width;
            int u = 0;
            int v = 0;
            for (int col = 0; col < width; col++, yp++) {
                int y = Math.max(0, (0xff & data[yp]) - 16);
                if ((col & 1) == 0) {
                    v = (0xff & data[uvp++]) - 128;
                    u = (0xff & data[uvp++]) - 128;
                }
                // This is fixed-point arithmetic: the channels come out as 18-bit values, which
                // clamp keeps in 0..262143.
                int y1192 = 1192 * y;
                int r = clamp(y1192 + 1634 * v);
                int g = clamp(y1192 - 833 * v - 400 * u);
                int b = clamp(y1192 + 2066 * u);
                // Each shift moves bits 10..17 of its channel into that channel's byte, which
                // divides it by 1024; a Y byte of 235 with U = V = 128 gives 219 * 1192 = 261048,
                // so 254 in every channel, with alpha opaque.
                argb[yp] = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
            }
        }
        Bitmap frame = Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
        Matrix matrix = new Matrix();
        // getOrientation is compared with the facing constant; with no camera manager, the back
        // camera's 90 is used.
        matrix.setRotate(CameraManager.get() != null && CameraManager.get().getOrientation() == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90);
        // Rotating by 90 or 270 swaps width and height, so a 1280x720 frame becomes 720x1280.
        return Bitmap.createBitmap(frame, 0, 0, width, height, matrix, true);
    }

    private static int clamp(int value) {
        // 262143 is 2^18 - 1, the largest value whose top eight bits the shifts in toUprightBitmap
        // read.
        return value < 0 ? 0 : (value > 262143 ? 262143 : value);
    }
}
