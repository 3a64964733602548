/*
 * Opens the detail screen for one product from the activity of the listener's owner. It passes the
 * product id as a string and an optional source built from the name and value given at
 * construction.
 */
package com.jd.lib.scan.barcode;

import android.text.TextUtils;

import com.jd.lib.scan.navigation.ScanNavigator;
import com.weltetia.common.entity.Product;
import com.weltetia.common.entity.SourceEntity;

final class ProductDetailRunnable implements Runnable {
		final BarcodeResultListener listener;
		final String sourceName;
		final String sourceValue;
		final Product product;

		ProductDetailRunnable(BarcodeResultListener listener, String sourceName, String sourceValue, Product product) {
			this.listener = listener;
			this.sourceName = sourceName;
			this.sourceValue = sourceValue;
			this.product = product;
		}

		@Override
		public final void run() {
			SourceEntity entity = null;
			// A SourceEntity is made only when both the name and the value are non-null and
			// non-empty. If either is missing, openProductDetail receives a null source.
			if ((!TextUtils.isEmpty(sourceName)) && (!TextUtils.isEmpty(sourceValue)))
				entity = new SourceEntity(sourceName, sourceValue);
			ScanNavigator.openProductDetail(listener.owner.activity, product.getId().toString(), entity);
		}
	}
