// Stand-in for the host app's web and shop screen starters (host screens WEB and SHOP).
package com.weltetia.common.deeplinkhelper;

import android.content.Context;
import android.os.Bundle;

import com.weltetia.common.BaseActivity;
import com.weltetia.common.deeplink.HostScreens;

public final class DeepLinkCommonHelper {
    private DeepLinkCommonHelper() {
    }

    public static void startWebActivity(BaseActivity activity, Bundle bundle, boolean newTask) {
        HostScreens.start(activity, HostScreens.intent("WEB", bundle), -1);
    }

    public static void startShopActivity(Context context, Bundle bundle, boolean newTask) {
        HostScreens.start(context, HostScreens.intent("SHOP", bundle), -1);
    }
}
