/*
 * Runs one photo decode on a worker thread. It clears the cancel flag, shows the progress dialog
 * on the UI thread, decodes the file and hides the dialog again. Unless cancelled meanwhile, it
 * then beeps and either hands the barcode text to the result handler or shows a toast and falls
 * back to processImagePath.
 */
package com.jd.lib.scan.lib.zxing.client.android.control;

import android.os.Looper;

import com.google.zxing.Result;
import com.jd.lib.scan.R;
import com.jd.lib.scan.lib.zxing.client.android.camera.CameraManager;
import com.weltetia.sdk.jdtoast.ToastUtils;

final class DecodeTask implements Runnable {
    final ScanManager scanManager;
    final String path;
    final String returnPath;
    final int srcType;

    DecodeTask(ScanManager scanManager, String path, String returnPath, int srcType) {
        super();
        this.scanManager = scanManager;
        this.path = path;
        this.returnPath = returnPath;
        this.srcType = srcType;
    }

    @Override
    public final void run() {
        // Reset here so a cancel from an earlier run does not stop this one; the dialog's cancel
        // listener can set it again while decodeFile runs.
        this.scanManager.cancelled = false;
        this.scanManager.activity.post(new ShowProgressTask(this));
        Result result = this.scanManager.decodeFile(this.path);
        this.scanManager.activity.post(new DismissProgressTask(this));
        // Checked after decoding, so a cancel during the decode returns with no beep, toast or
        // result.
        if (!this.scanManager.cancelled){
            if (this.scanManager.beepManager == null)
                this.scanManager.beepManager = new BeepManager(this.scanManager.activity);
            this.scanManager.beepManager.playBeepAndVibrate();
            // prepare gives this worker a message queue for the toasts. Once quit, loop runs what
            // that queue holds and returns, so the worker ends.
            if (result == null){
                Looper.prepare();
                ToastUtils.shortToast(this.scanManager.activity, this.scanManager.activity.getString(R.string.cannot_find_barcode));
                this.scanManager.processImagePath(this.path, CameraManager.get().getOrientation(), this.returnPath, this.srcType);
                Looper.myLooper().quitSafely();
                Looper.loop();
            } else {
                // Text that fits ISO-8859-1 is reread as GB2312 before it is passed on.
                String scanResult = ScanManager.toGb2312(result.toString());
                String scanFormat = result.getBarcodeFormat().name();
                this.scanManager.resultHandler.processBarcodeScanned(scanResult, scanFormat, "Photo");
            }
        }
    }
}
