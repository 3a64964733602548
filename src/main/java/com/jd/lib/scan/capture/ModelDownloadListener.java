/*
 * Progress listener handed to the model download in ModelDownloader.preloadModel. Each callback
 * only writes a debug log under ModelDownloader.TAG when Log.D is set. Download success or failure
 * therefore changes no state here.
 */
package com.jd.lib.scan.capture;

import com.weltetia.corelib.utils.Log;
import com.weltetia.mlsdk.common.JDMLException;
import com.weltetia.mlsdk.common.download.ProgressListener;

final class ModelDownloadListener extends ProgressListener<Long, String> {
    @Override
    public final void onComplete(int code, String msg) {
        if (Log.D) {
            Log.d(ModelDownloader.TAG, "onComplete-----> code = " + code + "," + "msg = " + msg);
        }
    }

    @Override
    public final void onStart(Long arg) {
        if (Log.D) {
            Log.d(ModelDownloader.TAG, "onStart-----> " + arg);
        }
    }

    @Override
    public final void onProgress(long progress, long maxProgress, String msg) {
        if (Log.D) {
            // progress is printed as received with a percent sign appended; maxProgress is not
            // logged.
            Log.d(ModelDownloader.TAG, "onProgress-----> " + progress + "%" + "," + "msg = " + msg);
        }
    }

    @Override
    public final void onError(JDMLException e) {
        if (Log.D) {
            Log.d(ModelDownloader.TAG, "onError-----> errorCode = " + e.getCode() + "," + "errorInfo = " + e);
        }
    }

    @Override
    public final void onPause() {
        if (Log.D) {
            Log.d(ModelDownloader.TAG, "onPause-----> ");
        }
    }

    @Override
    public final void onStop() {
        if (Log.D) {
            Log.d(ModelDownloader.TAG, "onStop-----> ");
        }
    }
}
