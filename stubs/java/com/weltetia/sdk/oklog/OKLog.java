// Stand-in for the host app's debug logger: hands on to android.util.Log.
package com.weltetia.sdk.oklog;

import android.util.Log;

public final class OKLog {
    private OKLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }
}
