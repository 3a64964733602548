// Stand-in for the host app's string helpers.
package com.weltetia.common.utils;

public final class StringUtil {
    private StringUtil() {
    }

    /** True for null, empty or blank text. */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }
}
