/*
 * Runs decoding on its own looper thread. The constructor builds the zxing decode hints, run()
 * creates a DecodeHandler bound to this thread's looper, and getHandler() blocks callers until
 * that handler exists. A latch links the two threads, so getHandler() only returns once start()
 * has been called and run() has set the handler.
 */
package com.jd.lib.scan.lib.zxing.client.android;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * This thread does all the heavy lifting of decoding the images.
 */
final class DecodeThread extends Thread {

    private final Hashtable<DecodeHintType, Object> hints;
    private Handler handler;
    private final CountDownLatch latch;
    private final CaptureActivity activity;

    DecodeThread(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet,
                 ResultPointCallback resultPointCallback) {

        this.activity = activity;
        latch = new CountDownLatch(1);

        hints = new Hashtable<DecodeHintType, Object>(3);

        // With no formats requested, one-dimensional, QR and Data Matrix formats are all enabled
        // together.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector<BarcodeFormat>();
            decodeFormats.addAll(BarcodeFormats.ONE_D_FORMATS);
            decodeFormats.addAll(BarcodeFormats.QR_FORMATS);
            decodeFormats.addAll(BarcodeFormats.DATA_MATRIX_FORMATS);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);

        // A null character set leaves this hint out, so the decoder's own default applies.
        if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}

        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
    }

    /**
     * Waits on the latch until run() has created the handler; if the wait is interrupted it
     * returns the field as it stands, which may still be null.
     */
    final Handler getHandler() {
        try {
            latch.await();
        } catch (InterruptedException ie) {
        }
        return handler;
    }

    @Override
    public final void run() {
        Looper.prepare();
        handler = new DecodeHandler(activity, hints);
        // The latch is counted down only after the handler is assigned, so a waiting caller never
        // sees it unset; loop() then keeps this thread handling decode messages until the looper
        // quits.
        latch.countDown();
        Looper.loop();
    }
}
