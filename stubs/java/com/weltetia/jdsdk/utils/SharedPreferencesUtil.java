// Stand-in for the host app's settings helper: the app's SharedPreferences file "host_settings".
package com.weltetia.jdsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.weltetia.jdsdk.JdSdk;

public final class SharedPreferencesUtil {
    public static final String NAME = "host_settings";

    private SharedPreferencesUtil() {
    }

    private static SharedPreferences preferences() {
        return JdSdk.getInstance().getApplication().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }
}
