// Stand-in for the host app's sign-in SDK access: the session token (A2) comes from the system
// property "host.token" ("" when not set).
package com.weltetia.common.utils;

public final class UserUtil {
    private static final WJLoginHelper HELPER = new WJLoginHelper();

    private UserUtil() {
    }

    public static WJLoginHelper getWJLoginHelper() {
        return HELPER;
    }

    public static final class WJLoginHelper {
        public String getA2() {
            return System.getProperty("host.token", "");
        }
    }
}
