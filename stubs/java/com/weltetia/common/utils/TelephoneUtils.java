// Stand-in for the host app's device helper: the device id is the system's ANDROID_ID, or the
// app's device UUID where the system gives none.
package com.weltetia.common.utils;

import android.provider.Settings;
import android.text.TextUtils;

import com.weltetia.jdsdk.JdSdk;

public final class TelephoneUtils {
    private TelephoneUtils() {
    }

    public static String getDeviceId() {
        String id = Settings.Secure.getString(JdSdk.getInstance().getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? StatisticsReportUtil.readDeviceUUID() : id;
    }
}
