/*
 * Shows the products for a scanned barcode, which arrive as the upcList Parcelable extra, in a
 * two-column grid. It also requests recommended products based on the first product's sku. An
 * empty list shows the no-data layout instead and sends no request, and a missing list leaves both
 * views as the layout declares them. Recommendations come back through ProductListRequestListener,
 * which fills recommendList and posts ProductListUpdater to hand the list to the adapter.
 * ProductScrollListener tracks exposures while scrolling, and onPause reports them through
 * ExposureRecorder.
 */
package com.jd.lib.scan.barcode.upc;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.scan.R;
import com.jd.lib.scan.capture.ExposureRecorder;
import com.jd.lib.scan.entity.PhotoBuyProductEntity;
import com.jd.lib.scan.photobuy.SpacingItemDecoration;
import com.weltetia.common.BaseActivity;
import com.weltetia.jdsdk.config.Configuration;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;
import com.weltetia.sdk.utils.DPIUtil;

import java.util.ArrayList;
import java.util.List;

public class UpcProductListActivity extends BaseActivity implements View.OnClickListener {
    //Back button in the title bar
    private SimpleDraweeView titleBackView;

    /**
     * Stays null unless a non-empty upcList is shown. ProductListUpdater and ProductScrollListener
     * check for this.
     */
    UpcProductListAdapter adapter;

    RecyclerView recyclerView;
    private List<PhotoBuyProductEntity> upcList;

    private LinearLayout noDataLayout;

    //List of recommended product information
    List<PhotoBuyProductEntity> recommendList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upc_product_list);
        // BannerClickListener sends the same page id with banner click events.
        setPageId("ScanScan_List");

        titleBackView = (SimpleDraweeView) findViewById(R.id.upc_product_list_title_back);
        recyclerView = findViewById(R.id.recycler_upc_product_list);
        noDataLayout = findViewById(R.id.upc_no_data_layout);

        titleBackView.setOnClickListener(this);

        Bundle bundle = getIntent().getExtras();
        upcList = bundle.getParcelableArrayList("upcList");
        if (upcList != null) {
            if (upcList.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            } else {
                noDataLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                adapter = new UpcProductListAdapter(this, upcList);
                recyclerView.setAdapter(adapter);
                // Uses two spans. ProductSpanSizeLookup narrows only recommended items to a single
                // span.
                GridLayoutManager lm = new GridLayoutManager(this, 2);
                lm.setSpanSizeLookup(new ProductSpanSizeLookup(this, lm));
                recyclerView.setLayoutManager(lm);
                // The spacing values are converted from dp to pixels for the current screen.
                SpacingItemDecoration itemDecoration = new SpacingItemDecoration("TYPE_PAGE_UPC_PRODUCT_LIST", DPIUtil.dip2px(10), DPIUtil.dip2px(10), DPIUtil.dip2px(15));
                recyclerView.addItemDecoration(itemDecoration);
                // Request recommended product information
                if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.isComputingLayout()) {
                    // The request is keyed only on the first product, which must exist because the
                    // list is non-empty in this branch.
                    String skuId = upcList.get(0).getSku();
                    HttpSetting httpSetting = new HttpSetting();
                    httpSetting.setFunctionId("barcodeRankSku");
                    httpSetting.putJsonParam("sku", skuId);
                    httpSetting.putJsonParam("sourceType", "barcode");
                    httpSetting.setUseFastJsonParser(true);
                    httpSetting.setHost(Configuration.getBarcodeHost());
                    // Only one attempt is made. Because the listener's onError is empty, a failure
                    // leaves the grid without recommendations.
                    httpSetting.setAttempts(1);
                    httpSetting.setEffect(0);
                    httpSetting.setListener(new ProductListRequestListener(this));
                    getHttpGroupaAsynPool().add(httpSetting);
                }
                // Added after the request is queued. It only talks to the adapter, so it works
                // whether or not recommendations have arrived.
                recyclerView.addOnScrollListener(new ProductScrollListener(this));
            }

        }


    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.upc_product_list_title_back) {
            onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pending exposures are reported each time the page pauses.
        ExposureRecorder.getInstance().reportExposures();
    }
}
