/*
 * Handles a tap on a collocation image: it opens the item page for a non-empty sku id, then
 * reports the click with the holder's position and the activity's sku.
 */
package com.jd.lib.scan.photobuy.collocation.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.jd.lib.scan.router.ItemRouter;
import com.jd.lib.scan.photobuy.collocation.model.CollocationEntity;
import com.weltetia.common.entity.SourceEntity;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class EntityClickListener implements View.OnClickListener {
    final CollocationItemViewHolder holder;
    final CollocationEntity entity;

    EntityClickListener(CollocationItemViewHolder holder, CollocationEntity entity) {
        this.holder = holder;
        this.entity = entity;
    }

    @Override
    public final void onClick(View v) {
        // 点击商品后跳转到商品详情页
        if (!TextUtils.isEmpty(entity.skuId)) {
            SourceEntity sourceEntity = new SourceEntity("photobuy", "");
            ItemRouter.route(holder.itemView.getContext(), entity.skuId, sourceEntity);
        }
        // 点击上报
        Context context = holder.itemView.getContext();
        // The click is reported even when no item page was opened, but only inside
        // DressCollocationActivity; the event value is the position and sku id joined by an
        // underscore, e.g. 2_100.
        if (context instanceof DressCollocationActivity) {
            JDMtaUtils.onClickWithPageId(holder.itemView.getContext(), "Camera_MatchShopping_Product", getClass().getName(),
                    holder.position + "_" + entity.skuId, ((DressCollocationActivity) context).getSku(), "Camera_MatchShopping");
        }
    }
}
