// Stand-in for the host app's statistics helper: the device UUID is made once and kept in the
// app's shared preferences.
package com.weltetia.common.utils;

import android.content.SharedPreferences;

import java.util.UUID;

public final class StatisticsReportUtil {
    private static final String KEY = "device_uuid";

    private StatisticsReportUtil() {
    }

    public static synchronized String readDeviceUUID() {
        SharedPreferences preferences = CommonUtil.getJdSharedPreferences();
        String uuid = preferences.getString(KEY, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString(KEY, uuid).commit();
        }
        return uuid;
    }
}
