// Stand-in for the host app's payment code starter (host screen PAY_CODE).
package com.weltetia.common.deeplinkhelper;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.weltetia.common.deeplink.HostScreens;

public final class DeepLinkPayCodeHelper {
    private DeepLinkPayCodeHelper() {
    }

    public static void startPayCodeActivity(FragmentActivity activity, Bundle bundle) {
        HostScreens.start(activity, HostScreens.intent("PAY_CODE", bundle), -1);
    }
}
