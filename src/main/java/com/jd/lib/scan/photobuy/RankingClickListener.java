/*
 * Opens the JDReactRankingList module through the common react activity helper, passing a fixed
 * bundle plus the SKU, then logs a CheckMore click with empty parameters.
 */
package com.jd.lib.scan.photobuy;

import android.os.Bundle;
import android.view.View;

import com.weltetia.common.jdreactFramework.utils.ReactActivityUtilsHelperExt;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class RankingClickListener implements View.OnClickListener {
    final PhotoBuyAdapter adapter;
    final String skuId;

    RankingClickListener(PhotoBuyAdapter adapter, String skuId) {
        this.adapter = adapter;
        this.skuId = skuId;
    }

    @Override
    public void onClick(View v) {
        // Only skuId varies per click. Every other entry is constant, including the rank id, the
        // hidden flag and the landing-page flag.
        Bundle bundle = new Bundle();
        bundle.putString("category", "jump");
        bundle.putString("des", "jdreactcommon");
        bundle.putString("modulename", "JDReactRankingList");
        bundle.putString("appname", "JDReactRankingList");
        bundle.putBoolean("ishidden", true);
        bundle.putString("fromName", "Photo");
        bundle.putString("skuId", skuId);
        bundle.putBoolean("isLandingPage", true);
        bundle.putString("rankId", "rank3001");
        ReactActivityUtilsHelperExt.startJDReactCommonActivity(adapter.context, bundle);
        JDMtaUtils.onClickWithPageId(adapter.context, "CameraPurchase_CheckMore", this.getClass().getName(), "" ,"" ,"Camera_Result");
    }
}
