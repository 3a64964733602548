/*
 * HTTP callback for the similar-products request. onEnd first posts HideLoadingRunnable, then
 * reads the wareInfos array through Product.toList. A non-empty list gets header strings inserted
 * and goes to access$200, an empty or null list leads to access$400, and a null JSON body leads to
 * access$100. onError also calls access$100, and onReady does nothing.
 */
package com.jd.lib.scan.color;

import com.jd.lib.scan.ResourceIds;
import com.weltetia.common.entity.Product;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;
import com.weltetia.jdsdk.utils.JSONObjectProxy;

import java.util.ArrayList;

final class SimilarProductsResponseListener implements
        HttpGroup.OnCommonListener {

    final SimilarProductListActivity activity;

    SimilarProductsResponseListener(SimilarProductListActivity similarProductListActivity) {
        activity = similarProductListActivity;
    }

    @Override
    public final void onEnd(HttpResponse httpResponse) {
        if (Log.D) {
            Log.d(SimilarProductListActivity.TAG, "httpResponse.getJSONObject():" + httpResponse.getJSONObject());
        }
        // Posted before any branch, so the loading view is hidden for every onEnd outcome.
        activity.post(new HideLoadingRunnable(this));
        JSONObjectProxy json = httpResponse.getJSONObject();
        if (json != null) {
            if (Log.D) {
                Log.d(SimilarProductListActivity.TAG, "jsonObject==== " + json.toString());
            }
            ArrayList wareList = Product.toList(json.getJSONArrayOrNull("wareInfos"), 0);

            if (wareList != null && wareList.size() != 0) {
                try {
                    // The first header goes before the first ware. For wares [A, B, C] the list
                    // becomes [H1, A, B, C], which has size 4 > 2, so it becomes [H1, A, H2, B,
                    // C]. With one ware, [H1, A] has size 2, so no second header is added.
                    wareList.add(0, activity.getResources().getString(ResourceIds.ScanStrings.similarListFirstHeader));
                    if (wareList.size() > 2) {
                        wareList.add(2, activity.getResources().getString(ResourceIds.ScanStrings.similarListSecondHeader));
                    }
                    SimilarProductListActivity.access$200(activity, wareList);
                } catch (Exception exception) {
                    if (Log.D) {
                        exception.printStackTrace();
                    }
                }
            } else {
                SimilarProductListActivity.access$400(activity);
            }
        } else {
            SimilarProductListActivity.access$100(activity);
        }
    }

    @Override
    public final void onError(HttpError httpError) {
        if (Log.D)
            Log.d(SimilarProductListActivity.TAG, "onError()");
        SimilarProductListActivity.access$100(activity);
    }

    @Override
    public final void onReady(HttpGroup.HttpSettingParams settingParams) {
    }
}
