/*
 * Shows a recommended product row by reusing ProductViewHolder's binding and click handling,
 * passing up only its own tag string.
 */
package com.jd.lib.scan.barcode.upc.holder;

import android.view.View;

/**
 * A recommended product (floor 516), one column wide. It shows and opens like a scanned product,
 * tagged with the recommendation request.
 */
public final class RecommendItemViewHolder extends ProductViewHolder {

    public RecommendItemViewHolder(View itemView) {
        super(itemView, "barcodeRankSku");
    }
}
