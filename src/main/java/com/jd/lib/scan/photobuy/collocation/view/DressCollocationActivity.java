/*
 * Shows the outfit collocation screen for one sku. onCreate reads the sku extra and asks the
 * presenter to load. showCollocations and showLoadError are the two public ways to show a result.
 * The first sets a gender background and builds a six-column grid. The second shows a retry layout
 * that reloads with the same sku. The gender kept by showCollocations also decides the page view
 * sent in onResume.
 */
package com.jd.lib.scan.photobuy.collocation.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.scan.R;
import com.jd.lib.scan.lib.zxing.client.android.control.ScreenUtil;
import com.jd.lib.scan.photobuy.collocation.model.CollocationEntity;
import com.jd.lib.scan.photobuy.collocation.presenter.CollocationAdapter;
import com.jd.lib.scan.photobuy.collocation.presenter.CollocationNavigator;
import com.jd.lib.scan.photobuy.collocation.presenter.CollocationPresenter;
import com.weltetia.cleanmvp.presenter.BaseNavigator;
import com.weltetia.cleanmvp.presenter.BasePresenter;
import com.weltetia.cleanmvp.ui.MvpBaseActivity;
import com.weltetia.jdsdk.mta.JDMtaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品搭配推荐界面
 */
public class DressCollocationActivity extends MvpBaseActivity<CollocationPresenter, CollocationNavigator> implements View.OnClickListener, DressCollocationView {
    private RelativeLayout rootLayout;
    private SimpleDraweeView backButton;// 返回
    private RecyclerView recyclerView;// 商品搭配列表
    private LinearLayout errorLayout;// 加载失败提示layout
    private Button retryButton;// 重试按钮
    private SimpleDraweeView errorImage; // 网络异常图标
    private TextView errorTitle;
    private TextView errorSubtitle;

    /**
     * Package-visible because CollocationSpanSizeLookup reads it on every span query; it stays
     * null until a non-empty list is shown.
     */
    CollocationAdapter adapter;// 适配器
    private List<CollocationEntity> collocationList = new ArrayList<>();// 商品搭配集合

    /**
     * Package-visible so RetryClickListener can reload with it; null if the intent carries no sku
     * extra.
     */
    String sku;// 接收外部传递过来的sku字段
    /**
     * Set by showCollocations; while it is null or empty, onResume sends no page view.
     */
    private String gender;

    @Override
    protected int createLayout() {
        return R.layout.activity_dress_collocation;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new CollocationPresenter(this);
    }

    @Override
    protected BaseNavigator createNavigator() {
        return new CollocationNavigator();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUseBasePV(false);
        rootLayout = (RelativeLayout) findViewById(R.id.layout_root);
        backButton = (SimpleDraweeView) findViewById(R.id.dress_collocation_title_back);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_collocation);
        backButton.setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            sku = intent.getStringExtra("sku");
        }
        // The presenter comes from createPresenter, so this cast holds.
        CollocationPresenter presenter = (CollocationPresenter) getPresenter();
        presenter.loadCollocation(sku);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any gender other than exactly male is reported as 1, and male as 0.
        if (!TextUtils.isEmpty(gender)) {
            JDMtaUtils.sendPagePv(this, this,
                    "male".equals(gender) ? "0" : "1", "Camera_MatchShopping", "");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dress_collocation_title_back) {
            finish();

        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public boolean isRetain() {
        return false;
    }

    public final void showCollocations(List<CollocationEntity> collocations, String gender) {
        // errorLayout stays null until showLoadError has looked it up, so a first successful load
        // has nothing to hide.
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE); // 隐藏加载失败提示
        }
        this.gender = gender;
        // Only the exact value male picks the male background; null, empty or any other value gets
        // the female one.
        if (!TextUtils.isEmpty(this.gender)) {
            rootLayout.setBackgroundResource("male".equals(this.gender) ? R.drawable.dress_collocation_background_male : R.drawable.dress_collocation_background_female);
        } else {
            rootLayout.setBackgroundResource(R.drawable.dress_collocation_background_female);
        }
        // An empty or null list changes only the background and gender, and leaves any earlier
        // grid and adapter on screen.
        if (collocations != null && collocations.size() > 0) {
            collocationList = collocations;
            // The adapter is assigned before the lookup is attached, because
            // CollocationSpanSizeLookup reads this field for every span size.
            adapter = new CollocationAdapter(this);
            adapter.setCollocations(collocations);
            // Six spans, matching the spanCount that GridSpacingDecoration uses for span indexes.
            GridLayoutManager layoutManager = new GridLayoutManager(this, 6);
            // The arguments are horizontal gap, side gap and vertical gap; here all three get the
            // same value.
            GridSpacingDecoration spacingDecoration = new GridSpacingDecoration(ScreenUtil.scale720(10), ScreenUtil.scale720(10), ScreenUtil.scale720(10));
            // A reload keeps the decoration of the first load, so the gaps do not add up.
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(spacingDecoration);
            }
            layoutManager.setSpanSizeLookup(new CollocationSpanSizeLookup(this));
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }
    }

    public final String getSku() {
        return sku;
    }

    public final void showLoadError() {
        // Views are looked up on every call, and this also sets errorLayout so that a later
        // showCollocations can hide it.
        errorLayout = (LinearLayout) findViewById(R.id.loading_error_tips_layout);
        retryButton = (Button) findViewById(R.id.jd_tip_button);
        errorImage = (SimpleDraweeView) findViewById(R.id.jd_tip_image);
        errorTitle = (TextView) findViewById(R.id.jd_tip_tv1);
        errorSubtitle = (TextView) findViewById(R.id.jd_tip_tv2);
        errorLayout.setVisibility(View.VISIBLE);
        retryButton.setText(R.string.loading_error_again);
        errorImage.setBackgroundResource(com.weltetia.common.R.drawable.y_03);
        errorTitle.setText(R.string.cart_error_fail);
        errorSubtitle.setText(R.string.cart_error_fail_check);
        retryButton.setOnClickListener(new RetryClickListener(this));
    }
}
