/*
 * Parses the scanQueryInfo response into a ScanMainBodyEntity and routes it by the recall flag
 * that queryScanInfo passed in. With recall on, the raw multi_main_body_coordinates array is
 * attached as a string and the entity is shown as a scan result. With recall off, the first body
 * is drawn through ScanPresenter.showMainBody. Errors are only logged.
 */
package com.jd.lib.scan.lib.zxing.client.android.presenter;

import com.alibaba.fastjson.JSONException;
import com.jd.framework.json.JDJSON;
import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.scan.entity.ScanMainBodyEntity;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

final class ScanQueryListener implements HttpGroup.OnAllListener {

    final ScanPresenter presenter;

    final boolean recall;

    ScanQueryListener(ScanPresenter presenter, boolean recall) {
        this.presenter = presenter;
        this.recall = recall;
    }

    @Override
    public void onEnd(HttpResponse httpResponse) {

        if (Log.D) {
            Log.d(ScanPresenter.TAG, "scanQueryInfo onEnd");
        }

        // A null response, a null body, a null parsed entity, or a fastjson JSONException during
        // parsing each end the call with nothing shown.
        if (httpResponse == null) {
            return;
        }

        JDJSONObject jsonObj = httpResponse.getFastJsonObject();
        if (jsonObj == null) {
            return;
        }

        ScanMainBodyEntity scanMainBodyEntity;
        JDJSONArray array;
        try {
            scanMainBodyEntity = JDJSON.parseObject(
                jsonObj.toString(),
                ScanMainBodyEntity.class
            );
            // The array is read from the raw object so that its JSON text can be attached below.
            array = jsonObj.optJSONArray("multi_main_body_coordinates");
            if (scanMainBodyEntity == null) {
                return;
            }
        } catch (JSONException exception) {
            if (Log.D) {
                Log.d(ScanPresenter.TAG, "scanQueryInfo com.alibaba.fastjson.JSONException : " + exception);
            }
            return;
        }
        if (recall) {
            // An absent array becomes an empty string.
            String multiCoordinates = array == null ? "" : array.toString();
            scanMainBodyEntity.setMultiMainBodyCoordinatesString(multiCoordinates);
            // Like showMainBody, the view is updated on the UI thread, not in this response callback.
            final ScanMainBodyEntity result = scanMainBodyEntity;
            presenter.activity.post(new Runnable() {
                @Override
                public void run() {
                    presenter.listener.showScanResult(recall, result);
                }
            });
        } else {
            // This path draws with the preview-based scale that queryScanInfo set.
            ScanPresenter.showMainBody(presenter, scanMainBodyEntity);
        }
    }

    @Override
    public void onError(HttpError httpError) {
        if (Log.D) {
            Log.d(ScanPresenter.TAG, "scanQueryInfo onError " + httpError);
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(int progress, int max) {

    }
}
