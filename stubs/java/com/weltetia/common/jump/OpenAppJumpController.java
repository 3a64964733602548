// Stand-in for the host app's open-app link dispatcher: the link Intent goes to the host screen
// OPEN_APP, data and extras kept.
package com.weltetia.common.jump;

import android.content.Intent;

import com.weltetia.common.BaseActivity;
import com.weltetia.common.deeplink.HostScreens;

public final class OpenAppJumpController {
    private OpenAppJumpController() {
    }

    public static void dispatchJumpRequest(BaseActivity activity, Intent intent) {
        if (activity == null || intent == null) {
            return;
        }
        intent.setAction(HostScreens.ACTION_PREFIX + "OPEN_APP");
        HostScreens.start(activity, intent, -1);
    }
}
