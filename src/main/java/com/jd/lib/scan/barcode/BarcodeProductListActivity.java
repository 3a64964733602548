/*
 * Lists products that the starting intent passes in. onCreate reads a product list and a
 * BarcodeRecord from the intent extras and binds the list to a ProductListAdapter. Item clicks go
 * to ProductItemClickListener, which is given this activity. The title is set from a string
 * resource, and the back view is wired through BaseActivity's setTitleBack.
 */
package com.jd.lib.scan.barcode;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.lib.scan.ResourceIds;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.entity.BarcodeRecord;
import com.weltetia.common.entity.Product;

import java.util.ArrayList;

public class BarcodeProductListActivity extends BaseActivity {

    private BarcodeRecord barcodeRecord;
    private ArrayList<Product> products;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.ScanLayouts.barcode_product_list);
        listView = (ListView) findViewById(ResourceIds.ScanIds.barcode_product_list);
        Bundle bundle = getIntent().getExtras();
        // The extras must hold Serializable values under "productList" and "barcodeRecord". The
        // first must be an ArrayList of Product for this cast to hold.
        products = (ArrayList<Product>) bundle.getSerializable("productList");
        barcodeRecord = (BarcodeRecord) bundle.getSerializable("barcodeRecord");
        ProductListAdapter adapter = new ProductListAdapter(this, this, products, ResourceIds.ScanLayouts.barcode_product_item, new String[] {}, new int[] {});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ProductItemClickListener(this));
        ((TextView) findViewById(ResourceIds.ScanIds.title_text)).setText(ResourceIds.ScanStrings.barcode_product_list_title);
        setTitleBack((ImageView) findViewById(ResourceIds.ScanIds.title_back));
    }

}
