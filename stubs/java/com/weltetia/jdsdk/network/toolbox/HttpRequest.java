// Stand-in for the host app's running request: asks the local backend and calls the listener
// (onStart, onReady, then onEnd or onError) on the pool's worker thread; stop() silences it.
package com.weltetia.jdsdk.network.toolbox;

import com.weltetia.backend.LocalServer;

public class HttpRequest {
    private final HttpSetting setting;
    private volatile boolean stopped;

    HttpRequest(HttpSetting setting) {
        this.setting = setting;
    }

    /** After this the listener hears nothing more of the request. */
    public void stop() {
        stopped = true;
    }

    void run() {
        HttpGroup.HttpTaskListener listener = setting.getListener();
        if (stopped) {
            return;
        }
        if (listener instanceof HttpGroup.OnAllListener) {
            ((HttpGroup.OnAllListener) listener).onStart();
        }
        if (listener instanceof HttpGroup.OnCommonListener) {
            ((HttpGroup.OnCommonListener) listener).onReady(setting);
        }
        HttpResponse response = null;
        HttpError error = null;
        try {
            response = new HttpResponse(LocalServer.answer(setting.getFunctionId(), setting.getBody()));
        } catch (LocalServer.Failure failure) {
            error = new HttpError(failure.responseCode, failure.jsonCode, failure.getMessage());
        }
        if (stopped || listener == null) {
            return;
        }
        if (error != null) {
            ((HttpGroup.OnErrorListener) listener).onError(error);
        } else {
            ((HttpGroup.OnEndListener) listener).onEnd(response);
        }
    }
}
