// Stand-in for the host app's scan screen starter: the scan module's CaptureActivity, named by
// its class.
package com.weltetia.common.deeplinkhelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.weltetia.common.deeplink.HostScreens;
import com.weltetia.common.frame.IMyActivity;

public final class DeepLinkScanHelper {
    private static final String CAPTURE_ACTIVITY = "com.jd.lib.scan.lib.zxing.client.android.CaptureActivity";

    private DeepLinkScanHelper() {
    }

    public static void startCaptureActivity(IMyActivity myActivity, Bundle bundle) {
        Activity activity = myActivity.getThisActivity();
        Intent intent = new Intent().setClassName(activity, CAPTURE_ACTIVITY);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        HostScreens.start(activity, intent, -1);
    }
}
