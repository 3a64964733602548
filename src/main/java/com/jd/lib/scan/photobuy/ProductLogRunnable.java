/*
 * Runnable that appends one product record to the activity's shared log builder. The adapter's
 * context must be a PhotoBuyActivity, or the casts throw.
 */
package com.jd.lib.scan.photobuy;

import com.jd.lib.scan.entity.PhotoBuyProductEntity;

/**
 * 将商品记录追加到页面的日志缓存
 */
final class ProductLogRunnable implements Runnable {
    final PhotoBuyAdapter adapter;
    final int position;
    final PhotoBuyProductEntity product;
    final int hasPromotion;

    ProductLogRunnable(PhotoBuyAdapter adapter, int position, PhotoBuyProductEntity product, int hasPromotion) {
        this.adapter = adapter;
        this.position = position;
        this.product = product;
        this.hasPromotion = hasPromotion;
    }

    /**
     * Writes eleven fields separated by "#": position, SKU, rearrange flag, track page, track ref,
     * page id, promotion flag, adapter image URL, product image URL, promotion labels joined by
     * "@", and source type. "&&&" closes each record so that records appended one after another
     * stay distinct.
     */
    @Override
    public final void run() {
        ((PhotoBuyActivity) adapter.context).getLogBuilder()
                .append(position)
                .append("#")
                .append(product.getSku())
                .append("#")
                .append(adapter.rearrangeFlag)
                .append("#")
                .append(adapter.trackPage)
                .append("#")
                .append(adapter.trackRef)
                .append("#")
                .append(((PhotoBuyActivity) adapter.context).getMtaPageId())
                .append("#")
                .append(hasPromotion)
                .append("#")
                .append(adapter.imgUrl)
                .append("#")
                .append(product.getImageURL())
                .append("#").append(PhotoBuyAdapter.buildPromotionLabel(product, "@").toString())
                .append("#").append(adapter.sourceType).append("&&&");
    }
}
