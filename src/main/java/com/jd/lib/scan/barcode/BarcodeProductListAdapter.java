/*
 * Builds each row of the barcode product list: the base adapter binds the row from its from/to
 * mapping, then this class stripes rows by position and overwrites the name_and_adword text with
 * the name and ad words that ProductShow derives from the row's Product.
 */
package com.jd.lib.scan.barcode;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.lib.scan.R;
import com.weltetia.common.entity.Product;
import com.weltetia.common.entity.show.ProductShow;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.common.utils.MySimpleAdapter;

import java.util.List;

final class BarcodeProductListAdapter extends MySimpleAdapter {
    final BarcodeProductListActivity productListActivity;

    BarcodeProductListAdapter(BarcodeProductListActivity listActivity, IMyActivity myActivity, List data, int resource, String[] from, int[] to) {
        super(myActivity, data, resource, from, to);
        this.productListActivity = listActivity;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter creates or recycles the row and binds it, so only the striping and one
        // text view are changed after it.
        convertView = super.getView(position, convertView, parent);
        // Position 0, 2, 4 use product_list_odd_row and position 1, 3, 5 use
        // product_list_even_row, so counting rows from one, the drawable names match.
        if (position % 2 == 1) {
            convertView.setBackgroundResource(R.drawable.product_list_even_row);
        } else {
            convertView.setBackgroundResource(R.drawable.product_list_odd_row);
        }

        Product product = null;
        if (this.getItem(position) instanceof Product) {
            product = (Product) this.getItem(position);
        }

        // A non-Product item reaches ProductShow as null; the 0 is passed through unchanged.
        ProductShow productShow = new ProductShow(this.productListActivity, product, 0);
        ((TextView) convertView.findViewById(R.id.name_and_adword)).setText(productShow.getNameAndAdWord());
        return convertView;
    }
}
