// Stand-in for the host app's starter of its script-page screens (host screen REACT_COMMON).
package com.weltetia.common.jdreactFramework.utils;

import android.content.Context;
import android.os.Bundle;

import com.weltetia.common.deeplink.HostScreens;

public final class ReactActivityUtilsHelperExt {
    private ReactActivityUtilsHelperExt() {
    }

    public static void startJDReactCommonActivity(Context context, Bundle bundle) {
        HostScreens.start(context, HostScreens.intent("REACT_COMMON", bundle), -1);
    }
}
