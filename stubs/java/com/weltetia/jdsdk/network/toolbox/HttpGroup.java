// Stand-in for the host app's request pool: hands each HttpSetting to the local backend
// (com.weltetia.backend) on a worker thread and calls its listener there, as the host's pool does.
package com.weltetia.jdsdk.network.toolbox;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpGroup {
    /** One worker for every pool: requests run one after another, in the order they were added. */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "HttpGroup-worker");
        thread.setDaemon(true);
        return thread;
    });
    private static final Object LOCK = new Object();
    private static int running;

    public HttpRequest add(HttpSetting setting) {
        HttpRequest request = new HttpRequest(setting);
        synchronized (LOCK) {
            running++;
        }
        WORKER.execute(() -> {
            try {
                request.run();
            } finally {
                synchronized (LOCK) {
                    running--;
                    LOCK.notifyAll();
                }
            }
        });
        return request;
    }

    /**
     * For tests: waits until every request added so far has called its listener (or was stopped).
     * Returns false when the time ran out first. What the listeners posted to the main looper is
     * still waiting there.
     */
    public static boolean awaitIdle(long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (LOCK) {
            while (running > 0) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return false;
                }
                LOCK.wait(left);
            }
        }
        return true;
    }

    /** Marker of every listener type a HttpSetting takes. */
    public interface HttpTaskListener {
    }

    public interface OnEndListener extends HttpTaskListener {
        void onEnd(HttpResponse response);
    }

    public interface OnErrorListener extends HttpTaskListener {
        void onError(HttpError error);
    }

    /** Told when the request starts, then of its end or error. */
    public interface OnAllListener extends OnEndListener, OnErrorListener {
        void onStart();

        void onProgress(int progress, int max);
    }

    /** Gets the params to fill in (onReady) before the request is sent, then its end or error. */
    public interface OnCommonListener extends OnEndListener, OnErrorListener {
        void onReady(HttpSettingParams params);
    }

    /** The JSON params of a request, as they go into its body. */
    public static class HttpSettingParams {
        private final JSONObject jsonParams = new JSONObject(true);

        public void putJsonParam(String key, Object value) {
            // org.json values go in as what their text says, like every other value in the body
            jsonParams.put(key, value instanceof org.json.JSONObject || value instanceof org.json.JSONArray
                    ? JSON.parse(value.toString()) : value);
        }

        /** The body the backend gets: the params written out and read back, as on the wire. */
        JSONObject getBody() {
            return JSON.parseObject(JSON.toJSONString(jsonParams));
        }
    }
}
