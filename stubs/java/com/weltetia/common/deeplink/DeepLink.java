// Stand-in for the host app's deep-link starter: an ACTION_VIEW Intent on the deep-link URI with
// the extras handed in.
package com.weltetia.common.deeplink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.weltetia.common.BaseActivity;

public final class DeepLink {
    private DeepLink() {
    }

    private static Intent intent(String uri, Bundle extras) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    public static void startActivityDirect(Context context, String uri, Bundle extras) {
        HostScreens.start(context, intent(uri, extras), -1);
    }

    public static void startActivityForResult(BaseActivity activity, String uri, Bundle extras, int requestCode) {
        HostScreens.start(activity, intent(uri, extras), requestCode);
    }
}
