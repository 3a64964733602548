// Stand-in for the host app's product presenter for list rows.
package com.weltetia.common.entity.show;

import android.text.TextUtils;

import com.weltetia.common.entity.Product;
import com.weltetia.common.frame.IMyActivity;

public class ProductShow {
    private final Product product;

    public ProductShow(IMyActivity myActivity, Product product, int showType) {
        this.product = product;
    }

    /** The name followed by the ad word when there is one; "" without a product. */
    public String getNameAndAdWord() {
        if (product == null) {
            return "";
        }
        String name = product.getName() == null ? "" : product.getName();
        return TextUtils.isEmpty(product.getAdWord()) ? name : name + " " + product.getAdWord();
    }
}
