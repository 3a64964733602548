/*
 * Shows a two-column grid of products handed over by the launching intent and closes when the
 * title back image is tapped. onCreate binds the views, reads the product list from the intent
 * extras, hands it to the adapter, then sets the grid layout and spacing.
 */
package com.jd.lib.scan.barcode;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.scan.R;
import com.jd.lib.scan.barcode.upc.UpcProductListAdapter;
import com.jd.lib.scan.entity.PhotoBuyProductEntity;
import com.jd.lib.scan.photobuy.SpacingItemDecoration;
import com.weltetia.common.BaseActivity;
import com.weltetia.jdsdk.utils.DPIUtil;

import java.util.List;

public class UpcProductListActivity extends BaseActivity implements View.OnClickListener {

    private SimpleDraweeView titleBack;
    private RecyclerView recyclerView;
    private UpcProductListAdapter adapter;

    private List<PhotoBuyProductEntity> productList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upc_product_list);

        titleBack = (SimpleDraweeView) findViewById(R.id.upc_product_list_title_back);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_upc_product_list);

        titleBack.setOnClickListener(this);

        Intent intent = getIntent();
        // getExtras returns null when the intent carries no extras, so launching without any
        // throws here.
        productList = intent.getExtras().getParcelableArrayList("upcList");

        adapter = new UpcProductListAdapter(this, productList);
        recyclerView.setAdapter(adapter);

        // A span count of 2 puts two products on each row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        // The spacings are given in dp and converted to pixels so the gaps scale with screen
        // density.
        SpacingItemDecoration decoration = new SpacingItemDecoration("TYPE_PAGE_UPC_PRODUCT_LIST", DPIUtil.dip2px(6f), DPIUtil.dip2px(10f), DPIUtil.dip2px(6f));
        recyclerView.addItemDecoration(decoration);
    }

    @Override
    public void onClick(View v) {
        // Only a click on the back view finishes the activity.
        if (v.getId() == R.id.upc_product_list_title_back) {
            finish();
        }
    }
}
