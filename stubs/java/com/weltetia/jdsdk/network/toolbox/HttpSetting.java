// Stand-in for the host app's request settings. The local backend answers by function id and
// params; host, url, method, timeouts, attempts and effect (the host's loading dialog) mean nothing
// to a backend that answers in-process, so they are taken and not kept. A setting without a
// function id (a plain url) is one the backend does not know.
package com.weltetia.jdsdk.network.toolbox;

public class HttpSetting extends HttpGroup.HttpSettingParams {
    private String functionId;
    private HttpGroup.HttpTaskListener listener;

    public void setFunctionId(String functionId) {
        this.functionId = functionId;
    }

    String getFunctionId() {
        return functionId;
    }

    public void setListener(HttpGroup.HttpTaskListener listener) {
        this.listener = listener;
    }

    HttpGroup.HttpTaskListener getListener() {
        return listener;
    }

    public void setHost(String host) {
    }

    public void setUrl(String url) {
    }

    public void setUseFastJsonParser(boolean useFastJsonParser) {
    }

    public void setPost(boolean post) {
    }

    public void setEffect(int effect) {
    }

    public void setAttempts(int attempts) {
    }

    public void setConnectTimeout(int millis) {
    }

    public void setReadTimeout(int millis) {
    }
}
