/*
 * Static pass-throughs from the scan module's callers to ScanNavigator. Each method makes one call
 * with its arguments unchanged, and the class holds no state, so calls may come in any order.
 */
package com.jd.lib.scan.router;

import android.content.Context;

import com.jd.lib.scan.navigation.ScanNavigator;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.entity.SourceEntity;

/**
 * The module's way out to the host screens, under the names the list, photo-buy and barcode
 * callers use. The deep links themselves are built by ScanNavigator.
 */
public final class ItemRouter {

    /** Opens the url in the host web screen. */
    public static void openUrl(BaseActivity activity, String url) {
        ScanNavigator.openWebPage(activity, url);
    }

    /** Opens the product detail of the sku, tagged with where the click came from. */
    public static void jumpToProduct(Context context, String sku, SourceEntity source) {
        ScanNavigator.openProductDetail(context, sku, source);
    }

    /** Outfit items route by sku to the product detail too. */
    public static void route(Context context, String sku, SourceEntity source) {
        // Same call as jumpToProduct, so an outfit item and a product click open the same detail
        // screen for the same sku and source.
        ScanNavigator.openProductDetail(context, sku, source);
    }

    /** Opens the host search screen. */
    public static void openWordSearch(Context context) {
        ScanNavigator.openSearch(context);
    }

    public static void openShop(Context context, String shopId) {
        // The shop id is handed on as given; nothing here checks it for null or empty.
        ScanNavigator.openShop(context, shopId);
    }

    /** Scan-code login with the scanned key, after the user has signed in. */
    public static void openLogin(BaseActivity activity, String key, boolean fromHistory) {
        ScanNavigator.openScanLogin(activity, key, fromHistory);
    }
}
