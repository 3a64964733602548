/*
 * Click handler that, on a tap, opens the rank hot list for its stored ware id through
 * ScanNavigator using the adapter's context. It then records a "CameraPurchase_CheckMore" click
 * event with JDMtaUtils.
 */
package com.jd.lib.scan.photobuy;

import android.view.View;

import com.jd.lib.scan.navigation.ScanNavigator;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class CheckMoreClickListener implements View.OnClickListener {
    final String wareId;
    final PhotoBuyAdapter adapter;

    CheckMoreClickListener(PhotoBuyAdapter adapter, String wareId) {
        this.adapter = adapter;
        this.wareId = wareId;
    }

    @Override
    public final void onClick(View v) {
        ScanNavigator.openRankHotList(adapter.context, wareId, "", "", "", "Photo", "rank3001");
        JDMtaUtils.onClick(adapter.context, "CameraPurchase_CheckMore", getClass().getName(), "", "");
    }
}
