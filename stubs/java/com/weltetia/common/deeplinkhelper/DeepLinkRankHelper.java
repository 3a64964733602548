// Stand-in for the host app's ranking list starter (host screen RANK_HOT_LIST).
package com.weltetia.common.deeplinkhelper;

import android.content.Context;
import android.os.Bundle;

import com.weltetia.common.deeplink.HostScreens;

public final class DeepLinkRankHelper {
    private DeepLinkRankHelper() {
    }

    public static void startRankHotListActivity(Context context, String rankId, String channelName, String categoryId,
                                                String categoryName, String filters, String brands) {
        Bundle bundle = new Bundle();
        bundle.putString("rankId", rankId);
        bundle.putString("channelName", channelName);
        bundle.putString("categoryId", categoryId);
        bundle.putString("categoryName", categoryName);
        bundle.putString("filters", filters);
        bundle.putString("brands", brands);
        HostScreens.start(context, HostScreens.intent("RANK_HOT_LIST", bundle), -1);
    }
}
