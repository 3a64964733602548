// Stand-in for the host app's analytics (click, page view, exposure and common events): it only
// writes each event to the log (tag "JDMtaUtils"), where a run or a test can read it.
package com.weltetia.jdsdk.mta;

import android.content.Context;
import android.util.Log;

public final class JDMtaUtils {
    public static final String TAG = "JDMtaUtils";

    private JDMtaUtils() {
    }

    private static void log(String kind, Object page, Object... values) {
        StringBuilder sb = new StringBuilder(kind).append(" page=").append(name(page));
        for (Object value : values) {
            sb.append(" | ").append(name(value));
        }
        Log.i(TAG, sb.toString());
    }

    private static String name(Object o) {
        if (o instanceof Class) {
            return ((Class<?>) o).getName();
        }
        if (o instanceof Context) {
            return o.getClass().getName();
        }
        return String.valueOf(o);
    }

    public static void onClick(Context context, String eventId, String pageName, String param) {
        log("click", context, eventId, pageName, param);
    }

    public static void onClick(Context context, String eventId, String pageName, String param, String pageParam) {
        log("click", context, eventId, pageName, param, pageParam);
    }

    public static void onClickWithPageId(Context context, String eventId, String pageName, String pageId) {
        log("click", context, eventId, pageName, pageId);
    }

    public static void onClickWithPageId(Context context, String eventId, String pageName, String param, String pageId) {
        log("click", context, eventId, pageName, param, pageId);
    }

    public static void onClickWithPageId(Context context, String eventId, String pageName, String param,
                                         String pageParam, String pageId) {
        log("click", context, eventId, pageName, param, pageParam, pageId);
    }

    /** nextPage is a page name or the Class started next. */
    public static void sendCommonData(Context context, String eventId, String param, String func, Object page,
                                      String pageParam, Object nextPage, String nextPageParam) {
        log("common", page, eventId, param, func, pageParam, nextPage, nextPageParam);
    }

    public static void sendCommonData(Context context, String eventId, String param, String func, Object page,
                                      String pageParam, Object nextPage, String nextPageParam, String pageId) {
        log("common", page, eventId, param, func, pageParam, nextPage, nextPageParam, pageId);
    }

    public static void sendPagePv(Context context, Object page, String pageParam, String pageId, String shopId) {
        log("pv", page, pageParam, pageId, shopId);
    }

    public static void sendExposureData(Context context, String page, String pageId, String pageParam, String eventId,
                                        String eventParam, String nextPage, String skuTag, String shopId) {
        log("exposure", page, pageId, pageParam, eventId, eventParam, nextPage, skuTag, shopId);
    }
}
