/*
 * Product list adapter: the base simple adapter binds each row first, then this class sets a
 * background that alternates by position. It also overwrites the product name text with the name
 * plus ad word that ProductShow builds.
 */
package com.jd.lib.scan.barcode;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.lib.scan.ResourceIds.DrawableIds;
import com.jd.lib.scan.ResourceIds.ScanIds;
import com.weltetia.common.entity.Product;
import com.weltetia.common.entity.show.ProductShow;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.common.utils.MySimpleAdapter;

import java.util.List;

final class ProductListAdapter extends MySimpleAdapter {
  final BarcodeProductListActivity activity;

  ProductListAdapter(BarcodeProductListActivity activity, IMyActivity context, List records, int resource,
      String[] from, int[] to) {
    super(context, records, resource, from, to);
    this.activity = activity;
  }

  @Override
  public final View getView(int position, View view, ViewGroup viewGroup) {
    View row = super.getView(position, view, viewGroup);
    // Positions 0, 2, 4 get the even background and 1, 3, 5 the odd one. The background is set on
    // every call because recycled rows would otherwise keep the one from their previous position.
    if (position % 2 == 1) {
      row.setBackgroundResource(DrawableIds.itemBackgroundOdd);
    } else {
      row.setBackgroundResource(DrawableIds.itemBackgroundEven);
    }
    // This overwrites whatever the base adapter bound to the productName view for this row.
    ProductShow productShow = new ProductShow(activity, (Product) getItem(position), 0);
    ((TextView) row.findViewById(ScanIds.productName)).setText(productShow.getNameAndAdWord());
    return row;
  }
}
