/*
 * Handles the scanHome response for ScanHomeLoader. The head object is handed to a
 * TabRedDispatcher posted on the activity, and defaultText is stored in CaptureUtils.lastResult.
 * Errors are only logged, and start and progress events are ignored.
 */
package com.jd.lib.scan.lib.zxing.client.android.presenter;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.scan.capture.CaptureUtils;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

final class ScanHomeListener implements HttpGroup.OnAllListener {

    final ScanHomeLoader loader;

    ScanHomeListener(ScanHomeLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onEnd(HttpResponse httpResponse) {

        if (Log.D) {
            Log.d(ScanHomeLoader.TAG, "scanHome onEnd");
        }

        // A null response or a null body ends the call here without touching the tabs or
        // lastResult.
        if (httpResponse == null) {
            return;
        }

        JDJSONObject jsonObj = httpResponse.getFastJsonObject();
        if (jsonObj == null) {
            return;
        }

        JDJSONObject head = jsonObj.optJSONObject("head");
        if (head != null) {
            // Posting routes the tab listener calls through the activity instead of running them
            // inside this callback.
            loader.activity.post(new TabRedDispatcher(this, head));
        }

        String defaultText = jsonObj.optString("defaultText");
        // lastResult is written even when head is absent, replacing any earlier value.
        CaptureUtils.lastResult = defaultText;
    }

    @Override
    public void onError(HttpError httpError) {

        if (Log.D) {
            Log.d(ScanHomeLoader.TAG, "scanHome onError ----> " + httpError.toString());
            Log.d(ScanHomeLoader.TAG, "scanHome onError ----> errorCode" + httpError.getErrorCodeStr());
            Log.d(ScanHomeLoader.TAG, "scanHome onError ----> httpError.getResponseCode()" + httpError.getResponseCode());
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(int progress, int max) {

    }

}
