/*
 * Turns the "wareCollection" array of a product list response into recommendation products on the
 * activity, then posts a task that inserts them.
 */
package com.jd.lib.scan.photobuy;

import com.jd.framework.json.JDJSON;
import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.scan.entity.PhotoBuyProductEntity;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

/**
 * Listener for product list HTTP request.
 */
final class ProductListListener implements HttpGroup.OnAllListener {
    final PhotoBuyActivity activity;
    final PhotoBuyAdapter adapter;

    ProductListListener(PhotoBuyActivity activity, PhotoBuyAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onEnd(HttpResponse httpResponse) {
        JDJSONArray wares = httpResponse.getFastJsonObject().optJSONArray("wareCollection");
        // A missing or empty array adds nothing and posts no insert task. Errors are ignored in
        // the same way, because onError is empty.
        if (wares != null && wares.size() > 0) {
            for (int i = 0; i < wares.size(); i++) {
                JDJSONObject wareObject = wares.optJSONObject(i);
                // Null entries are skipped, but they still use up an index, so later products keep
                // their array position.
                if (wareObject != null) {
                    PhotoBuyProductEntity product =
                            JDJSON.parseObject(wareObject.toString(), PhotoBuyProductEntity.class);
                    // Each parsed product is flagged as a recommendation and given a 1-based
                    // position. For example, the element at i = 2 gets pos 3.
                    product.setIsRecommendEntit(1);
                    product.setPos(i + 1);
                    activity.recommendProducts.add(product);
                }
            }
            // The task is posted once, after the whole array has been parsed, so it sees every
            // product from this response.
            activity.post(new RecommendInsertTask(this));
        }
    }

    @Override
    public void onProgress(int progress, int max) {
    }

    @Override
    public void onError(HttpError httpError) {
    }
}
