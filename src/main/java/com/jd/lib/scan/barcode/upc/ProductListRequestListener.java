/*
 * Handles the response to the recommended-product request that UpcProductListActivity starts. Each
 * object in the wareCollection array becomes a PhotoBuyProductEntity, and these fill the
 * activity's recommendList in place. Only onEnd does any work: the start, progress and error
 * callbacks are empty, so a failed request leaves the list unchanged.
 */
package com.jd.lib.scan.barcode.upc;

import com.jd.framework.json.JDJSON;
import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.scan.entity.PhotoBuyProductEntity;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

final class ProductListRequestListener implements HttpGroup.OnAllListener {
    ProductListRequestListener(UpcProductListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {

    }

    @Override
    public final void onEnd(HttpResponse response) {
        JDJSONArray jsonArray = response.getFastJsonObject().optJSONArray("wareCollection");
        // A missing or empty array ends the method here. Any earlier recommendations stay in place
        // and no update is posted.
        if (jsonArray != null && jsonArray.size() > 0) {
            // Old entries are cleared first, so a repeated response replaces the list instead of
            // appending to it.
            if (activity.recommendList != null && activity.recommendList.size() > 0) {
                activity.recommendList.clear();
            }
            PhotoBuyProductEntity data;
            for (int i = 0; i < jsonArray.size(); i++) {
                JDJSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null) {
                    data = JDJSON.parseObject(jsonObject.toString(), PhotoBuyProductEntity.class);
                    // recommended item floor type
                    data.floorType = 516;
                    // Positions are 1-based and follow the array index, so null slots that were
                    // skipped still use up a number. For example, index 0 becomes pos 1, and if
                    // index 1 is null, index 2 still becomes pos 3.
                    data.setPos(i + 1);
                    activity.recommendList.add(data);
                }
            }
            // The adapter gets the list only through ProductListUpdater, which is handed to
            // activity.post after every item has been added.
            activity.post(new ProductListUpdater(this));
        }
    }

    @Override
    public final void onProgress(int progress, int total) {

    }

    @Override
    public final void onError(HttpError error) {

    }

    final UpcProductListActivity activity;
}
