// Stand-in for the host app's click guard: a click within 500 ms of the last accepted one is
// refused (a clock that went back, as at each test's start, counts as a new start).
package com.weltetia.common.helper;

import android.os.SystemClock;

public final class PDHelper {
    private static long lastClick = -1000;

    private PDHelper() {
    }

    public static synchronized boolean canClick() {
        long now = SystemClock.uptimeMillis();
        if (now >= lastClick && now - lastClick < 500) {
            return false;
        }
        lastClick = now;
        return true;
    }
}
