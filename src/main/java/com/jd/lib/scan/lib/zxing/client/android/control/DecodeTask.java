package com.jd.lib.scan.lib.zxing.client.android.control;

import com.google.zxing.Result;

/**
 * Worker-thread job that decodes a photo, then forwards the barcode or falls back to photo search.
 */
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
        // Reset first, so a cancel from an earlier run does not abort this one.
        this.scanManager.cancelled = false;
        // The dialog is shown and dismissed by posting to the UI thread, because this code runs on
        // a worker.
        this.scanManager.activity.post(new ShowProgressTask(this));
        Result result = this.scanManager.decodeFile(this.path);
        this.scanManager.activity.post(new DismissProgressTask(this));
        if (!this.scanManager.cancelled){
            if (this.scanManager.tracker == null)
                this.scanManager.tracker = new BeepManager(this.scanManager.activity);
            this.scanManager.tracker.playBeepAndVibrate();
            // Without a barcode the toast and the photo search run on the UI thread.
            if (result == null){
                this.scanManager.activity.post(new PhotoSearchTask(this));
            } else {
                // Photo results are reread as GB2312, while camera results in handleResult are
                // reread as UTF-8.
                String scanResult = ScanManager.toGb2312(result.toString());
                String scanFormat = result.getBarcodeFormat().name();
                this.scanManager.resultHandler.processBarcodeScanned(scanResult, scanFormat, "Photo");
            }
        }
    }
}
