// Stand-in for the host app's product detail starter (host screen PRODUCT_DETAIL).
package com.weltetia.common.deeplinkhelper;

import android.content.Context;
import android.os.Bundle;

import com.weltetia.common.deeplink.HostScreens;

public final class DeeplinkProductDetailHelper {
    private DeeplinkProductDetailHelper() {
    }

    public static void startProductDetail(Context context, Bundle bundle) {
        HostScreens.start(context, HostScreens.intent("PRODUCT_DETAIL", bundle), -1);
    }
}
