/*
 * Click handler for a banner cell that opens the banner's jump target and then records a click
 * event with the adapter's banner tracking data.
 */
package com.jd.lib.scan.photobuy;

import android.view.View;

import com.jd.lib.scan.entity.PhotoBuyBannerEntity;
import com.jd.lib.scan.entity.PhotoBuyProductEntity;
import com.weltetia.common.jump.JumpUtil;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class BannerClickListener implements View.OnClickListener {
    final PhotoBuyAdapter adapter;
    final PhotoBuyProductEntity entity;

    BannerClickListener(PhotoBuyAdapter adapter, PhotoBuyProductEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        // The entity is cast to PhotoBuyBannerEntity, so a non-banner entity throws
        // ClassCastException before the jump and before any tracking.
        JumpUtil.execJump(adapter.context, ((PhotoBuyBannerEntity) entity).bannerJump, 0);
        JDMtaUtils.onClickWithPageId(adapter.context, "CameraPurchase_WineBanner", this.getClass().getName(), adapter.bannerTrackData, "Camera_Result");
    }
}
