// Stand-in for the host app's on-device ML SDK. A plain stand-in: no model can be had here, so a
// "download" finishes at once with nothing fetched, and the classifier decides from the image
// size alone (see ClassifyImageProcessor).
package com.weltetia.mlsdk;

import com.weltetia.mlsdk.common.download.ModelDownloadInfo;
import com.weltetia.mlsdk.common.download.ProgressListener;
import com.weltetia.mlsdk.processor.ClassifyImageProcessor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class JDMLSdk {
    private static final Set<String> BUSINESSES = new HashSet<>();
    private static final Map<String, ModelDownloadInfo> DOWNLOADS = new HashMap<>();

    private JDMLSdk() {
    }

    public static synchronized void initBusiness(String business) {
        BUSINESSES.add(business);
    }

    /** Reports start, full progress and completion; the stand-in model has no bytes to fetch. */
    @SuppressWarnings("unchecked")
    public static void downloadModel(String business, ProgressListener listener) {
        ModelDownloadInfo info;
        synchronized (JDMLSdk.class) {
            if (!BUSINESSES.contains(business)) {
                listener.onError(new com.weltetia.mlsdk.common.JDMLException(1, "business not initialised: " + business));
                return;
            }
            info = new ModelDownloadInfo(business);
            DOWNLOADS.put(business, info);
        }
        listener.onStart(0L);
        listener.onProgress(100, 100, business);
        info.complete();
        listener.onComplete(0, business);
    }

    /** null until downloadModel was called for the business. */
    public static synchronized ModelDownloadInfo getModelDownloadInfo(String business) {
        return DOWNLOADS.get(business);
    }

    /** The classifier for any business; null for a processor type the stand-in does not have. */
    public static Object getProcessor(Class<?> type, String business) {
        return type == ClassifyImageProcessor.class ? new ClassifyImageProcessor(business) : null;
    }
}
