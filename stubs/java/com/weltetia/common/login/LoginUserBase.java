// Stand-in for the host app's signed-in user: the user (name and pin) comes from the system
// property "host.user" (unset or empty: nobody is signed in).
package com.weltetia.common.login;

import android.text.TextUtils;

public final class LoginUserBase {
    private LoginUserBase() {
    }

    public static boolean hasLogin() {
        return !TextUtils.isEmpty(getLoginUserName());
    }

    public static String getLoginUserName() {
        return System.getProperty("host.user", "");
    }

    public static String getUserPin() {
        return getLoginUserName();
    }
}
