// Stand-in for the host app's cart: the cart is kept in the app's shared preferences as ware id
// -> count ("cart_<id>").
package com.weltetia.common.controller;

import android.content.SharedPreferences;

import com.weltetia.common.BaseActivity;
import com.weltetia.common.utils.CommonUtil;
import com.weltetia.corelib.utils.Log;

public final class ShoppingBaseController {
    private ShoppingBaseController() {
    }

    public static void addToCart(BaseActivity activity, String wareId) {
        SharedPreferences preferences = CommonUtil.getJdSharedPreferences();
        String key = "cart_" + wareId;
        preferences.edit().putInt(key, preferences.getInt(key, 0) + 1).commit();
        Log.i("ShoppingBaseController", "added to cart: " + wareId);
    }
}
