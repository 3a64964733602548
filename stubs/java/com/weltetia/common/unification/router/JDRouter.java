// Stand-in for the host app's router: build(context, "des?k=v") opens the host screen ROUTE with
// the route as extra "url" (then tells the callback); to(builderClass) gives a screen builder.
package com.weltetia.common.unification.router;

import android.content.Context;
import android.content.Intent;

import com.weltetia.common.deeplink.HostScreens;

public final class JDRouter {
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
        boolean started = context != null && HostScreens.start(context, intent, -1);
        if (callBackListener != null) {
            if (started) {
                callBackListener.onComplete();
            } else {
                callBackListener.onError(-1, "cannot open " + url);
            }
        }
    }
}
