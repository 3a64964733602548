/*
 * Wraps one fire-and-forget post for the result screen by delegating to CaptureUtils.
 */
package com.jd.lib.scan.utils;

import com.jd.lib.scan.capture.CaptureUtils;

import org.json.JSONArray;

/**
 * Requests of the photo-buy result screen besides its search.
 */
public final class ScanHttpUtils {
    /**
     * Posts the array to url without waiting for an answer; it goes as the JSON parameter "imps",
     * as CaptureUtils.sendImpressions sends it.
     */
    public static void postJsonArray(String url, JSONArray array) {
        // Returns nothing, so the caller gets no reply or status back.
        CaptureUtils.sendImpressions(url, array);
    }
}
