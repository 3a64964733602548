// Stand-in for the host app's common helpers: the app's shared preferences and the browser.
package com.weltetia.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.weltetia.jdsdk.JdSdk;
import com.weltetia.jdsdk.utils.SharedPreferencesUtil;

public final class CommonUtil {
    private CommonUtil() {
    }

    public static SharedPreferences getJdSharedPreferences() {
        return JdSdk.getInstance().getApplication().getSharedPreferences(SharedPreferencesUtil.NAME, Context.MODE_PRIVATE);
    }

    /** Opens the URI in the device's browser. */
    public static void toBrowser(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        JdSdk.getInstance().getApplication().startActivity(intent);
    }
}
