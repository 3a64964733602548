// Stand-in for the host app's running request: asks the local backend and calls the listener
// (onStart, onReady, then onEnd or onError) on the pool's worker thread; stop() silences it.
package com.weltetia.jdsdk.network.toolbox;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.weltetia.backend.LocalServer;
import com.weltetia.jdsdk.JdSdk;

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
        if (!online()) {
            // the device has no network (e.g. flight mode): the server is never reached
            error = new HttpError(0, 0, "no network");
        } else {
            try {
                response = new HttpResponse(LocalServer.answer(setting.getFunctionId(), setting.getBody()));
            } catch (LocalServer.Failure failure) {
                error = new HttpError(failure.responseCode, failure.jsonCode, failure.getMessage());
            }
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

    /** Whether the device has a connected network (Robolectric: its shadow ConnectivityManager). */
    private static boolean online() {
        Context context = JdSdk.getInstance().getApplicationContext();
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return true;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
