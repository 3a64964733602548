/*
 * Runnable that splices the recommended products, headed by a new title entity, into the adapter's
 * list two places after recommendInsertPosition. It does so only when there are recommendations
 * and the last visible position has not passed that point.
 */
package com.jd.lib.scan.photobuy;

import com.jd.lib.scan.entity.PhotoBuyProductEntity;

import java.util.List;

/**
 * 猜你喜欢插入
 */
final class RecommendInsertTask implements Runnable {

    final ProductListListener owner;

    RecommendInsertTask(ProductListListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if ( owner.adapter != null && owner.activity.recommendProducts.size() > 0 && owner.activity.lastVisiblePosition <= owner.activity.recommendInsertPosition ) {
            PhotoBuyAdapter adapter = owner.adapter;
            int insertPosition = owner.activity.recommendInsertPosition;
            List<PhotoBuyProductEntity> entities = owner.activity.recommendProducts;
            //插入一个猜你喜欢title
            PhotoBuyProductEntity title = new PhotoBuyProductEntity();
            title.setIsRecommendTitleEntit(1);
            // The title goes into the activity's own recommendProducts list, so that list still
            // holds it after this run.
            entities.add(0, title);
            // Example: insertPosition 10 puts the title at index 12 and the products after it; an
            // index beyond the list size throws IndexOutOfBoundsException.
            adapter.entities.addAll(insertPosition + 2, entities);
            adapter.notifyDataSetChanged();
            owner.activity.lastVisiblePosition = 0;
        }
    }
}
