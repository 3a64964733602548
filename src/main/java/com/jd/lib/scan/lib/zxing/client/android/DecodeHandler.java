/*
 * Decodes camera frames on DecodeThread's looper and answers each one with one message to the
 * activity's handler, provided a handler exists. CaptureActivityHandler requests a frame with
 * R.id.decode and gets back decode_succeeded carrying the Result or decode_failed, then decides
 * whether to ask again. One reader is reused across frames with the hints fixed at construction,
 * and it is reset after every attempt. R.id.quit ends the looper, and nothing is handled after it.
 */
package com.jd.lib.scan.lib.zxing.client.android;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.jd.lib.scan.R;
import com.jd.lib.scan.lib.zxing.client.android.camera.CameraManager;
import com.weltetia.corelib.utils.Log;

import java.util.Hashtable;

/**
 * Runs on DecodeThread's looper: decodes each preview frame it is given and reports the result
 * to the activity's handler.
 */
final class DecodeHandler extends Handler {

    private static final String TAG = DecodeHandler.class.getSimpleName();

    private final CaptureActivity activity;
    private final MultiFormatReader multiFormatReader;
    /**
     * Only touched inside handleMessage; once cleared it stays cleared.
     */
    private boolean running = true;

    DecodeHandler(CaptureActivity activity, Hashtable<DecodeHintType, Object> hints) {
        this.activity = activity;
        multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(hints);
    }

    @Override
    public final void handleMessage(Message message) {
        // After quit, frames still queued are dropped.
        if (!running) {
            return;
        }
        if (message.what == R.id.decode) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == R.id.quit) {
            running = false;
            // Stops this looper, so messages still queued are not delivered.
            Looper.myLooper().quit();
        }
    }

    /**
     * Decodes one NV21 frame. The camera delivers landscape frames while the screen and the framing
     * rectangle are portrait, so the luminance plane is first turned 90 degrees clockwise. Sends
     * decode_succeeded with the Result, or decode_failed so that a new frame is asked for.
     */
    private void decode(byte[] data, int width, int height) {
        CameraManager cameraManager = CameraManager.get();
        Result rawResult = null;
        if (data != null && cameraManager != null) {
            // Example with width 4 and height 3: source pixel x 0, y 0 lands at 0 * 3 + 3 - 0 - 1
            // = 2, the end of the first rotated row, which is 3 bytes wide.
            byte[] rotatedData = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    rotatedData[x * height + height - y - 1] = data[x + y * width];
                }
            }
            try {
                // No source while the camera is closed: the frame counts as failed.
                PlanarYUVLuminanceSource source = cameraManager.buildLuminanceSource(rotatedData, height, width);
                if (source != null) {
                    // decodeWithState keeps the hints given to setHints instead of setting them
                    // again for each frame.
                    rawResult = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                }
            } catch (ReaderException re) {
                // no barcode in this frame
            } catch (IllegalArgumentException e) {
                if (Log.D) {
                    Log.d(TAG, "frame not decodable: " + e.getMessage());
                }
            } finally {
                // Resets the reader whether or not the frame decoded, so no state carries into the
                // next frame.
                multiFormatReader.reset();
            }
        }

        Handler handler = activity.getHandler();
        // Without an activity handler the result is dropped and no new frame is requested, which
        // ends the loop.
        if (handler == null) {
            return;
        }
        if (rawResult != null) {
            if (Log.D) {
                Log.d(TAG, "Found barcode: " + rawResult.getText());
            }
            Message.obtain(handler, R.id.decode_succeeded, rawResult).sendToTarget();
        } else {
            Message.obtain(handler, R.id.decode_failed).sendToTarget();
        }
    }
}
