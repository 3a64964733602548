/*
 * Holds the title row above the recommended products; bind ignores its entity, so the row looks
 * the same whatever data the adapter passes and however often it is recycled.
 */
package com.jd.lib.scan.barcode.upc.holder;

import android.content.Context;
import android.view.View;

import com.jd.lib.scan.base.BaseViewHolder;
import com.jd.lib.scan.entity.PhotoBuyProductEntity;

/**
 * The title row (floor 515) above the recommended products.
 */
public final class RecommendTitleViewHolder extends BaseViewHolder {

    public RecommendTitleViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The title entry carries no data: its text is fixed in the layout.
     */
    @Override
    public void bind(Context context, PhotoBuyProductEntity data) {
    }
}
