// Stand-in for the host app's router: build(context, "des?k=v") opens the host screen ROUTE with
// the route as extra "url" when des is one of the host's routes, and tells the callback whether it
// could; to(builderClass) gives a screen builder.
package com.weltetia.common.unification.router;

import android.content.Context;
import android.content.Intent;

import com.weltetia.common.deeplink.HostScreens;

import java.util.Arrays;
import java.util.List;

public final class JDRouter {
    /** The routes this host has; any other can't be opened. */
    private static final List<String> ROUTES = Arrays.asList("router://host/coupons", "router://host/stores");
    private final Context context;
    private final String url;
    private OnCallBackListener callBackListener;

    private JDRouter(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public static JDRouter build(Context context, String url) {
        return new JDRouter(context, url);
    }

    public static <T> T to(Class<T> builderClass) {
        try {
            return builderClass.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("no router builder " + builderClass, e);
        }
    }

    public JDRouter callBackListener(OnCallBackListener listener) {
        this.callBackListener = listener;
        return this;
    }

    public void open() {
        Intent intent = HostScreens.intent("ROUTE", null);
        intent.putExtra("url", url);
        boolean started = context != null && ROUTES.contains(url.split("\\?")[0]) && HostScreens.start(context, intent, -1);
        if (callBackListener != null) {
            if (started) {
                callBackListener.onComplete();
            } else {
                callBackListener.onError(-1, "cannot open " + url);
            }
        }
    }
}
