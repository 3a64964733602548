/*
 * Static entry points that open other screens from the scan module. Each method packs its
 * arguments into a Bundle, JSON or URL parameters and passes them to a deep-link helper or to
 * DeepLink. The class has no fields, so calls share no state. openScanLogin goes through the login
 * helper, which is given a ScanLoginRunnable to run.
 */
package com.jd.lib.scan.navigation;

import android.content.Context;
import android.os.Bundle;

import com.weltetia.cleanmvp.presenter.BaseNavigator;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.deeplink.DeepLink;
import com.weltetia.common.deeplink.DeepLinkUri;
import com.weltetia.common.deeplinkhelper.DeepLinkCommonHelper;
import com.weltetia.common.deeplinkhelper.DeepLinkRankHelper;
import com.weltetia.common.deeplinkhelper.DeeplinkProductDetailHelper;
import com.weltetia.common.entity.SourceEntity;
import com.weltetia.common.login.LoginUserHelper;
import com.weltetia.jdsdk.utils.SerializableContainer;
import com.weltetia.jdsdk.utils.URLParamMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class ScanNavigator extends BaseNavigator {
    /**
     * The url travels as the "to" entry of a URLParamMap wrapped in a SerializableContainer, and
     * urlAction names that same key. The web screen's right button is turned off.
     */
    public static void openWebPage(BaseActivity activity, String url) {
        URLParamMap paramMap = new URLParamMap();
        paramMap.put("to", url);
        Bundle bundle = new Bundle();
        SerializableContainer container = new SerializableContainer();
        container.setMap(paramMap);
        bundle.putSerializable("urlParamMap", container);
        bundle.putString("urlAction", "to");
        bundle.putBoolean("isUseRightButton", false);
        DeepLinkCommonHelper.startWebActivity(activity, bundle, true);
    }

    public static void openShop(Context context, String shopId) {
        Bundle bundle = new Bundle();
        // The shop id is sent as JSON text under brand.json. For example, shopId 123 gives
        // {"shopId":"123"}, because a String value stays a JSON string.
        JSONObject json = new JSONObject();
        try {
            json.put("shopId", shopId);
        } catch (JSONException e) {
            // never throw exception
        }
        bundle.putString("brand.json", json.toString());
        DeepLinkCommonHelper.startShopActivity(context, bundle, true);
    }

    public static void openProductDetail(Context context, String productId, SourceEntity sourceEntity) {
        Bundle bundle = new Bundle();
        // The id is sent in two forms. When it parses, it goes as a long under id, and it always
        // goes as the string csku. For "100012" both are set. For "abc" the parse fails, the
        // exception is swallowed, and only csku is sent.
        try {
            bundle.putLong("id", Long.parseLong(productId));
        } catch (Throwable e) {
            // nothing to do
        }
        bundle.putString("csku", productId);
        // sourceEntity may be null and is stored as given.
        bundle.putSerializable("source", sourceEntity);
        DeeplinkProductDetailHelper.startProductDetail(context, bundle);
    }

    public static void openRankHotList(Context context, String rankId, String channelName, String categoryId, String categoryName, String filters, String brands) {
        // A null context opens nothing.
        if (null != context) {
            DeepLinkRankHelper.startRankHotListActivity(context, rankId, channelName, categoryId, categoryName, filters, brands);
        }
    }

    public static void openSearch(Context context) {
        if (context != null) {
            DeepLinkUri.Builder builder = new DeepLinkUri.Builder().scheme("jingdong").host("serachactivity");
            DeepLink.startActivityDirect(context, builder.toString(), null);
        }
    }

    public static void openScanLogin(Context context, String key, boolean fromHistory) {
        // The context must be a BaseActivity for this cast. The same context is also kept by the
        // runnable for its own deep-link launch.
        LoginUserHelper.getInstance().executeLoginRunnable((BaseActivity)context, new ScanLoginRunnable(key, fromHistory, context));
    }
}
