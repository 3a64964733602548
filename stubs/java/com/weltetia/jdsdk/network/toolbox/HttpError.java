// Stand-in for the host app's request error: the HTTP status and, for an answer whose "code" said
// failure, that code.
package com.weltetia.jdsdk.network.toolbox;

public class HttpError {
    private final int responseCode;
    private final int jsonCode;
    private final String message;

    HttpError(int responseCode, int jsonCode, String message) {
        this.responseCode = responseCode;
        this.jsonCode = jsonCode;
        this.message = message;
    }

    public int getResponseCode() {
        return responseCode;
    }

    /** The answer's "code", 0 when the failure was not the answer's. */
    public int getJsonCode() {
        return jsonCode;
    }

    public String getErrorCodeStr() {
        return jsonCode != 0 ? "JSON_CODE_" + jsonCode : "RESPONSE_CODE_" + responseCode;
    }

    @Override
    public String toString() {
        return "HttpError{" + getErrorCodeStr() + ", " + message + "}";
    }
}
