/*
 * Opens the product detail screen for the tapped product. The bundle carries its id both as a long
 * and as a string, plus a source entity whose tag is "p_" followed by the id.
 */
package com.jd.lib.scan.barcode;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.weltetia.common.deeplinkhelper.DeeplinkProductDetailHelper;
import com.weltetia.common.entity.Product;
import com.weltetia.common.entity.SourceEntity;

final class ProductItemClickListener implements AdapterView.OnItemClickListener {
  final BarcodeProductListActivity activity;

  ProductItemClickListener(BarcodeProductListActivity barcodeProductListActivity) {
    activity = barcodeProductListActivity;
  }

  @Override
  public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
    Product item = (Product) adapterView.getAdapter().getItem(i);
    // For a product id of 1234 the tag is "p_1234".
    SourceEntity sourceEntity = new SourceEntity("wareIdByBarCodeList",
        "p_" + item.getId());
    Bundle bundle = new Bundle();
    // A throw here only leaves "id" out of the bundle; "csku" and "source" are still put after it.
    try {
      bundle.putLong("id", item.getId().longValue());
    } catch (Throwable th) {
    }
    bundle.putString("csku", item.getId().toString());
    bundle.putSerializable("source", sourceEntity);
    DeeplinkProductDetailHelper.startProductDetail(this.activity, bundle);
  }
}
