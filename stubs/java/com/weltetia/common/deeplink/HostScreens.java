// Stand-in for the host app's screen starter: every host screen is an Intent with the action
// "com.weltetia.host.<SCREEN>" and the extras handed in, started on the given context (for a
// result when a request code >= 0 and the context is an Activity).
package com.weltetia.common.deeplink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.weltetia.corelib.utils.Log;

public final class HostScreens {
    public static final String ACTION_PREFIX = "com.weltetia.host.";

    private HostScreens() {
    }

    public static Intent intent(String screen, Bundle extras) {
        Intent intent = new Intent(ACTION_PREFIX + screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    public static boolean start(Context context, Intent intent, int requestCode) {
        try {
            if (context instanceof Activity && requestCode >= 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
            return true;
        } catch (Exception e) {
            Log.e("HostScreens", "cannot start " + intent + ": " + e);
            return false;
        }
    }
}
