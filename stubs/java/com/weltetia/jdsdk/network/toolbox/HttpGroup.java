// Stand-in for the host app's request pool: hands each HttpSetting to the local backend
// (com.weltetia.backend) on a worker thread and calls its listener there, as the host's pool does.
package com.weltetia.jdsdk.network.toolbox;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class HttpGroup {
    /** One worker for every pool: requests run one after another, in the order they were added. */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "HttpGroup-worker");
        thread.setDaemon(true);
        return thread;
    });
    private static final Object LOCK = new Object();
    /** Requests added and not answered yet. */
    private static int running;
    /** The worker waits for the main thread to run what the last answer posted. */
    private static boolean waitingForMainThread;

    public HttpRequest add(HttpSetting setting) {
        HttpRequest request = new HttpRequest(setting);
        synchronized (LOCK) {
            running++;
        }
        WORKER.execute(() -> {
            try {
                request.run();
            } finally {
                awaitMainThread();
            }
        });
        return request;
    }

    /**
     * Counts the request as answered. A device's network answers far slower than its main thread
     * handles an answer: the next request is answered after what this one's listener posted to the
     * main thread has run. A main thread that no longer runs (its screen gone) holds the pool for
     * two seconds at most.
     */
    private static void awaitMainThread() {
        CountDownLatch handled = new CountDownLatch(1);
        synchronized (LOCK) {
            running--;
            waitingForMainThread = true;
            new Handler(Looper.getMainLooper()).post(() -> {
                synchronized (LOCK) {
                    waitingForMainThread = false;
                }
                handled.countDown();
            });
            LOCK.notifyAll();
        }
        try {
            handled.await(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        synchronized (LOCK) {
            waitingForMainThread = false;
        }
    }

    /**
     * For tests: waits until no request is being answered: every one added so far has called its
     * listener (or was stopped), or the worker waits for the main looper to run what the last one
     * posted and that is still queued there (a looper reset between tests drops it, and the worker
     * then goes on after its wait). Returns false when the time ran out first.
     */
    public static boolean awaitIdle(long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (LOCK) {
            while (running > 0 && !(waitingForMainThread && !Looper.getMainLooper().getQueue().isIdle())) {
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
