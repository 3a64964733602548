/*
 * Click handler for the banner image. It parses the bound entity's jump JSON into a JumpEntity,
 * runs that jump from the holder's context, and then records a click event that uses the jump's
 * url parameter as the source value. A null entity or an empty jump string makes the click do
 * nothing.
 */
package com.jd.lib.scan.barcode.upc.holder;

import android.text.TextUtils;
import android.view.View;

import com.jd.framework.json.JDJSON;
import com.jd.lib.scan.entity.PhotoBuyProductEntity;
import com.weltetia.common.entity.JumpEntity;
import com.weltetia.common.jump.JumpUtil;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class BannerClickListener implements View.OnClickListener {
    BannerClickListener(BannerViewHolder holder, PhotoBuyProductEntity data) {
        this.holder = holder;
        this.entity = data;
    }

    @Override
    public final void onClick(View v) {
        if (entity == null || TextUtils.isEmpty(entity.jump)) {
            return;
        }
        JumpEntity jump = JDJSON.parseObject(entity.jump, JumpEntity.class);
        JumpUtil.execJump(holder.itemView.getContext(), jump, 0);
        // A url value that is missing or not a String becomes null instead of failing the cast.
        String sourceValue = jump.getParamValue("url") instanceof String ? (String) jump.getParamValue("url") : null;
        JDMtaUtils.onClickWithPageId(holder.itemView.getContext(), "ScanScan_ListBanner", getClass().getName(), sourceValue, "ScanScan_List");
    }

    final BannerViewHolder holder;
    final PhotoBuyProductEntity entity;
}
