/*
 * Starts and resumes the background download of the "photoBuy" model through JDMLSdk.
 */
package com.jd.lib.scan.capture;

import com.weltetia.mlsdk.JDMLSdk;
import com.weltetia.mlsdk.common.download.ModelDownloadInfo;

public class ModelDownloader {
    public static final String TAG = ModelDownloader.class.getSimpleName();

    public static void preloadModel() {
        // Only a full scan state ("2") triggers the preload. The business is initialized before
        // the download, under the same key.
        if (!CaptureUtils.isScanFull()) {
            return;
        }
        //预下载模型
        JDMLSdk.initBusiness("photoBuy");
        JDMLSdk.downloadModel("photoBuy", new ModelDownloadListener());
    }

    public static void continueModelDownload() {
        ModelDownloadInfo modelDownloadInfo = JDMLSdk.getModelDownloadInfo("photoBuy");
        // Does nothing when no download info exists for the model.
        if (null != modelDownloadInfo) {
            modelDownloadInfo.continueInBackground();
        }
    }
}
