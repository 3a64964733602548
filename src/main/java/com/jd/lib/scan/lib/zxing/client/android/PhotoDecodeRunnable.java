package com.jd.lib.scan.lib.zxing.client.android;

import android.os.Looper;

import com.google.zxing.Result;
import com.jd.lib.scan.ResourceIds;
import com.weltetia.jdsdk.widget.ToastUtils;

/**
 * Decodes the picked photo off the UI thread and reports it unless the user cancelled meanwhile.
 */
final class PhotoDecodeRunnable implements Runnable {
    final CaptureActivity activity;

    PhotoDecodeRunnable(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Clear a cancel left over from an earlier run before starting.
        activity.decodeStopped = false;
        activity.post(new ShowProgressRunnable(this));
        Result result = activity.decodeImageFile(activity.photoPath);
        activity.post(new DismissProgressRunnable(this));
        // Cancelled during decoding: no beep, toast or report.
        if (activity.decodeStopped) {
            return;
        }
        activity.playBeepAndVibrate();
        if (result == null) {
            // The toast is shown from this worker thread, so it gets a Looper first; once quit,
            // loop() runs what is queued and returns, so the worker ends.
            Looper.prepare();
            ToastUtils.showToast(activity, activity.getString(ResourceIds.ScanStrings.decodeFailed));
            Looper.myLooper().quitSafely();
            Looper.loop();
        } else {
            String resultString = CaptureActivity.convertToGb2312(result.toString());
            String formatName = result.getBarcodeFormat().getName();
            activity.scanResultReporter.report(resultString, formatName, "Photo");
        }
    }
}
