/*
 * Turns a list of product-page entities into RecyclerView rows: search-more, hot categories,
 * hot-sale grids, footers, help text, banners, placeholders, titles and product cards.
 * getContentViewType picks each row's type code from the entity's flags. onCreateContentViewHolder
 * turns that code into a holder, and onBindContentViewHolder fills the holder from the same
 * entity. Product binding records impression URLs and the current shifted position.
 * buildExposureData later reads that position, along with the tracking fields set through
 * setTrackParams and setRearrangeFlag. The two nested BaseAdapters fill the GridViews inside the
 * hot-sale and hot-category rows, and they share the outer inflater.
 */
package com.jd.lib.scan.photobuy;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.scan.R;
import com.jd.lib.scan.capture.CaptureUtils;
import com.jd.lib.scan.entity.PhotoBuyBannerEntity;
import com.jd.lib.scan.entity.PhotoBuyHotCategoryEntity;
import com.jd.lib.scan.entity.PhotoBuyHotSaleEntity;
import com.jd.lib.scan.entity.PhotoBuyProductEntity;
import com.jd.lib.scan.entity.PhotoBuyPromotionEntity;
import com.jd.lib.scan.entity.PromotionTagEntity;
import com.jd.lib.scan.lib.zxing.client.android.control.ScreenUtil;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.app.util.image.display.JDRoundedBitmapDisplayer;
import com.weltetia.common.ui.JDProgressBar;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.utils.FontsUtil;
import com.weltetia.sdk.utils.DPIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Works in content positions: every position given to the content methods indexes straight into
 * entities, and getContentCount is the size of that list.
 */
public final class PhotoBuyAdapter extends HeaderFooterAdapter {
    private LayoutInflater inflater;
    Context context;
    private boolean hasHeader = false;
    private boolean hasFooter = false;
    /**
     * Drives every row, so it must be non-null before the first bind; the adapter reads it in
     * place and never copies it.
     */
    public List<PhotoBuyProductEntity> entities;
    /**
     * Gains one entry each time a product (type 1) or recommended product (type 12) with a
     * non-empty impUrl is bound. Nothing here clears it, so rebinding the same row adds its URL
     * again.
     */
    private List<String> impUrls = new ArrayList<>();
    /**
     * Holds the content position of the most recently bound product, minus one for each header or
     * footer flag (see setPosition). buildExposureData reads it.
     */
    int position;
    private boolean isDirty = false;
    /**
     * Holds the jump URL of the most recently bound banner; it is sent with that banner's exposure
     * event.
     */
    String bannerTrackData = "";

    int mainCategoryId;
    SparseIntArray sizeCache = new SparseIntArray();
    Map<Integer, TextView> textViewCache = new HashMap<>();

    public List<PhotoBuyProductEntity> products;
    /**
     * Appended as the sixth field of each exposure string; if it is unset there, it shows up as
     * the text null.
     */
    String imgUrl;

    /**
     * Only stores its arguments. pageIndex is later handed to each HotCategoryAdapter, and the
     * tracking values end up in buildExposureData.
     */
    public PhotoBuyAdapter(Context context,
                           List<PhotoBuyProductEntity> entities,
                           int mainCategoryId,
                           int pageIndex,
                           int categoryType,
                           int sourceType,
                           String modelType) {
        this.context = context;
        this.mainCategoryId = mainCategoryId;
        this.pageIndex = pageIndex;
        this.categoryType = categoryType;
        this.sourceType = sourceType;
        this.modelType = modelType;

        inflater = LayoutInflater.from(context);
        this.entities = entities;
    }

    private int pageIndex;
    int categoryType;
    int sourceType;
    String modelType;
    String trackPage;
    String trackRef;
    int sexId;

    /**
     * Set these before product rows are bound; exposure strings built earlier would contain null
     * for both fields.
     */
    public final void setTrackParams(String trackPage, String trackRef) {
        this.trackPage = trackPage;
        this.trackRef = trackRef;
    }

    /**
     * Type codes come from getContentViewType. Creating a type 7, 8 or 11 holder turns hasHeader
     * on for good. setPosition only subtracts the header after such a holder exists, so a product
     * bound before one is created keeps its unshifted position.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {

        View newContentView;
        RecyclerView.ViewHolder viewHolder;
        // Recreated on demand because HotSaleAdapter.getView also relies on the shared field being
        // non-null.
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        switch (viewType) {
            // A zero-height, full-width row, so it takes a slot in the list without taking any
            // space.
            case 7: // empty top placeholder
                hasHeader = true;
                if (Log.D) {
                    Log.d("MMM", "PhotoBuyConstants.RECYCLER_VIEW_EMPTY_TYPE");
                }
                newContentView = new View(context);
                newContentView.setLayoutParams(new RecyclerView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DPIUtil.dip2px(0)));
                viewHolder = new PlaceholderViewHolder(newContentView);
                break;
            // Reserves a 44dp full-width strip where a filter bar can sit over the list.
            case 8: // filter placeholder
                hasHeader = true;
                if (Log.D) {
                    Log.d("MMM", "PhotoBuyConstants.RECYCLER_VIEW_FILTER_TYPE");
                }
                newContentView = new View(context);
                newContentView.setLayoutParams(new RecyclerView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DPIUtil.dip2px(44)));
                viewHolder = new PlaceholderViewHolder(newContentView);
                break;
            case 1: // product
                newContentView = inflater.inflate(R.layout.photo_buy_recycler_view_item, parent, false);
                viewHolder = new ProductViewHolder(newContentView);
                break;
            case 5: // footer
                newContentView = inflater.inflate(R.layout.photo_buy_recycler_view_footer, parent, false);
                viewHolder = new FooterViewHolder(newContentView);
                break;
            case 4: // help
                newContentView = inflater.inflate(R.layout.photo_buy_help_item, parent, false);
                viewHolder = new HelpViewHolder(newContentView);
                break;
            // Each hot-sale holder gets its own grid adapter here, once. Binding only swaps that
            // adapter's data, so it never builds a new one.
            case 6: // hot sale
                newContentView = inflater.inflate(R.layout.photo_buy_hot_sale_layout, parent, false);
                viewHolder = new HotSaleViewHolder(newContentView);
                GridView gridView = ((HotSaleViewHolder) viewHolder).gridView;
                HotSaleAdapter hotSaleAdapter = new HotSaleAdapter(context);
                gridView.setAdapter(hotSaleAdapter);
                break;
            case 2: // hot category
                newContentView = inflater.inflate(R.layout.photo_buy_hot_category_item, parent, false);
                viewHolder = new HotCategoryViewHolder(newContentView);
                break;
            case 13: // search more
                newContentView = inflater.inflate(R.layout.photo_buy_searchmore_item, parent, false);
                viewHolder = new SearchMoreViewHolder(newContentView);
                break;
            case 10: // hot sale title
                newContentView = inflater.inflate(R.layout.photo_buy_hot_sale_title_layout, parent, false);
                viewHolder = new PlaceholderViewHolder(newContentView);
                break;
            case 11: // recommend title
                newContentView = inflater.inflate(R.layout.photo_buy_recommend_title_layout, parent, false);
                hasHeader = true;
                viewHolder = new PlaceholderViewHolder(newContentView);
                break;
            // Uses the same layout and holder class as type 1, but its binding differs: no
            // exposure runnable and a different click listener.
            case 12: // recommended product
                newContentView = inflater.inflate(R.layout.photo_buy_recycler_view_item, parent, false);
                viewHolder = new ProductViewHolder(newContentView);
                break;
            case 9: // banner
                newContentView = inflater.inflate(R.layout.photo_buy_banner_item, parent, false);
                viewHolder = new BannerViewHolder(newContentView);
                break;
            // Any code not listed gets an empty View, so an unknown type shows up blank instead of
            // throwing.
            default:
                newContentView = new View(context);
                viewHolder = new PlaceholderViewHolder(newContentView);
                break;
        }

        return viewHolder;
    }

    /**
     * Works out the type again from entities.get(position), so the holder cast in each case
     * matches the holder onCreateContentViewHolder made for that type.
     */
    @Override
    public final void onBindContentViewHolder(RecyclerView.ViewHolder holder, final int position) {

        int viewType;
        if (holder == null) {
            return;
        }

        final PhotoBuyProductEntity entity = entities.get(position);
        viewType = getContentViewType(position);
        switch (viewType) {
            case 13: // search more
                final SearchMoreViewHolder searchMoreViewHolder = (SearchMoreViewHolder) holder;
                // White fill, light grey 1-unit stroke, and a radius of 30 on every corner, with
                // sizes in ScreenUtil's 750-wide scale.
                CaptureUtils.setRoundStrokeBackground(searchMoreViewHolder.searchTextView, Color.parseColor("#ffffff"), Color.parseColor("#d7d7d7"), ScreenUtil.scale750(1), new int[]{ScreenUtil.scale750(30), ScreenUtil.scale750(30), ScreenUtil.scale750(30), ScreenUtil.scale750(30)}, new int[4]);
                searchMoreViewHolder.itemView.setOnClickListener(new ReplaceItemsClickListener(this, position));
                break;
            case 2: // hot category
                HotCategoryViewHolder hotCategoryViewHolder = (HotCategoryViewHolder) holder;
                List<PhotoBuyHotCategoryEntity> categoryList = entity.getHotCategoryEntity();
                // A new adapter is built on every bind. Its constructor copies categoryList, so
                // categoryList must be non-null.
                HotCategoryAdapter hotCategoryAdapter = new HotCategoryAdapter(context, categoryList, pageIndex);
                hotCategoryViewHolder.gridView.setAdapter(hotCategoryAdapter);
                // The help strip shows only when there are exactly four categories; 3 or 5 hide
                // it.
                if (categoryList.size() == 4) {
                    hotCategoryViewHolder.helpLayout.setVisibility(View.VISIBLE);
                } else {
                    hotCategoryViewHolder.helpLayout.setVisibility(View.GONE);
                }
                break;
            case 6: // hot sale
                HotSaleViewHolder viewHolder = (HotSaleViewHolder) holder;
                List<PhotoBuyHotSaleEntity> saleList = entity.getHotSaleEntity();
                // A null list skips both resizing and data binding, so a recycled holder keeps
                // whatever grid it showed last.
                if (saleList != null) {

                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.gridView.getLayoutParams();
                    // Three items per row, rounded up: 7 items give ceil(2.33) = 3 rows.
                    int rows = (int) Math.ceil(saleList.size() / 3.0f);
                    // 每个图片的宽高
                    int imgWidth = (ScreenUtil.getScreenSize().x - DPIUtil.dip2px(30)) / 3;
                    int imgHeight = imgWidth + DPIUtil.dip2px(40);
                    // 纵向间距
                    int marginTop = DPIUtil.dip2px(15) * (rows - 1);
                    // Example: a 1080px-wide screen at density 3 gives imgWidth (1080 - 90) / 3 =
                    // 330 and imgHeight 330 + 120 = 450. With 3 rows the gaps add 45 * 2 = 90, so
                    // the grid is 450 * 3 + 90 = 1440px tall. This has to match the cell size
                    // HotSaleAdapter.getView sets.
                    int height = imgHeight * rows + marginTop;
                    layoutParams.height = height;
                    viewHolder.gridView.setLayoutParams(layoutParams);

                    // Created in onCreateContentViewHolder. With an empty list the grid is hidden,
                    // but the height set above has already been applied.
                    HotSaleAdapter hotSaleAdapter = (HotSaleAdapter) viewHolder.gridView.getAdapter();
                    if (hotSaleAdapter != null && saleList != null && saleList.size() > 0) {
                        viewHolder.gridView.setVisibility(View.VISIBLE);
                        hotSaleAdapter.setData(saleList);
                        hotSaleAdapter.notifyDataSetChanged();
                    } else {
                        viewHolder.gridView.setVisibility(View.GONE);
                    }

                    // The "more" click is wired only inside PhotoBuyActivity and only when the
                    // first item exists; it uses that first item's ware id.
                    if (context instanceof PhotoBuyActivity) {
                        if (!saleList.isEmpty() && saleList.get(0) != null) {
                            viewHolder.moreView.setOnClickListener(new RankingClickListener(this, saleList.get(0).getWareId()));
                        }
                    }
                }
                break;
            case 1: // product
                // Has to run before the exposure runnable is posted below, because the runnable is
                // given this.position.
                setPosition(position);
                // 1 when the entity has a promotion, 0 otherwise; passed to the exposure runnable.
                int hasPromotion = entity.promotion == null ? 0 : 1;
                if (!TextUtils.isEmpty(entity.impUrl)) {
                    impUrls.add(entity.impUrl);
                }
                ProductViewHolder productViewHolder = (ProductViewHolder) holder;
                productViewHolder.rootView.setBackgroundColor(Color.WHITE);
                productViewHolder.titleView.setText(entity.getWareName());
                productViewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.5f);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) productViewHolder.titleView.getLayoutParams();
                layoutParams.topMargin = ScreenUtil.scale750(14);
                productViewHolder.titleView.setLayoutParams(layoutParams);
                String wareLabel = entity.getWareLabel();
                // A non-empty label clears the tag strip first. Only the three exact label strings
                // compared below add an image tag and show the strip. An empty or null label hides
                // the strip.
                if (wareLabel != null && !TextUtils.isEmpty(wareLabel)) {
                    productViewHolder.titleTagLayout.removeAllViews();
                    if (!TextUtils.isEmpty(wareLabel) && (wareLabel.equals("京东精选") || wareLabel.equals("京东物流") || wareLabel.equals("自营"))) {
                        addLabelTag(wareLabel, productViewHolder.titleTagLayout);
                        productViewHolder.titleTagLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    productViewHolder.titleTagLayout.setVisibility(View.GONE);
                }

                // Placeholder mode 17, with the loaded product image drawn with 8dp rounded
                // corners.
                JDDisplayImageOptions displayImageOptions = new JDDisplayImageOptions();
                displayImageOptions.setPlaceholder(17);
                displayImageOptions.displayer(new JDRoundedBitmapDisplayer(DPIUtil.dip2px(8)));
                // The entity supplies only the relative image path; a fixed image-host prefix is
                // put in front of it.
                JDImageUtils.displayImage("https://img.shop.example/img/" + entity.getImageURL(), productViewHolder.imageView, displayImageOptions);
                JDImageUtils.displayImage("res:///" + R.drawable.photo_buy_product_img_shadow_rectangle, productViewHolder.shadowImageView);
                // getPrice must be non-null. A price equal to the no-quote string hides the
                // secondary price view.
                if (entity.getPrice().equals(context.getString(R.string.no_quote))) {
                    productViewHolder.oldPriceView.setVisibility(View.GONE);
                } else {
                    productViewHolder.oldPriceView.setVisibility(View.VISIBLE);
                    FontsUtil.changeTextFont(productViewHolder.oldPriceView);
                }
                productViewHolder.priceView.setText(entity.getPrice());
                FontsUtil.changeTextFont(productViewHolder.priceView);
                // Measures both price views with no size limit, so their measured widths give the
                // full text width right after binding, before layout runs.
                int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                productViewHolder.priceView.measure(measureSpec, measureSpec);
                productViewHolder.oldPriceView.measure(measureSpec, measureSpec);
                // The tags are built before the exposure runnable is posted on productTagLayout,
                // so that runnable runs after this bind pass has filled the tag strip.
                if (entity.promotion != null) {
                    addPromotionTags(entity.promotion, productViewHolder.productTagLayout);
                } else {
                    productViewHolder.productTagLayout.setVisibility(View.GONE);
                }
                // 曝光
                productViewHolder.productTagLayout.post(new ProductLogRunnable(this, this.position, entity, hasPromotion));
                // 点击
                productViewHolder.rootView.setOnClickListener(new ProductDetailClickListener(this, entity, position));
                break;
            case 5: // footer
                FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                // 0 means loading, 2 no more data, 3 no data yet. Any other value changes nothing,
                // so a recycled footer keeps its earlier state.
                switch (entity.getFooterType()) {
                    case 0: // loading
                        footerViewHolder.loadingLayout.setVisibility(View.VISIBLE);
                        footerViewHolder.noDataLayout.setVisibility(View.GONE);
                        footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                        footerViewHolder.loadingLayout.setClickable(false);
                        footerViewHolder.loadingText.setText(context.getString(R.string.loading));
                        break;
                    // Only this state turns on the two divider lines. States 0 and 3 leave them as
                    // the layout or an earlier bind set them.
                    case 2: // no more data
                        footerViewHolder.loadingLayout.setVisibility(View.VISIBLE);
                        footerViewHolder.leftLine.setVisibility(View.VISIBLE);
                        footerViewHolder.rightLine.setVisibility(View.VISIBLE);
                        footerViewHolder.noDataLayout.setVisibility(View.GONE);
                        footerViewHolder.progressBar.setVisibility(View.GONE);
                        footerViewHolder.loadingLayout.setClickable(false);
                        footerViewHolder.loadingText.setText(R.string.no_more_data);
                        break;
                    // Shows both noDataLayout and loadingLayout, the latter holding the "no more
                    // data now" text without a spinner.
                    case 3: // no data now
                        footerViewHolder.noDataLayout.setVisibility(View.VISIBLE);
                        footerViewHolder.progressBar.setVisibility(View.GONE);
                        footerViewHolder.loadingLayout.setClickable(false);
                        footerViewHolder.loadingLayout.setVisibility(View.VISIBLE);
                        footerViewHolder.loadingText.setText(R.string.no_more_data_now);
                        break;
                    default:
                        break;
                }
                break;
            case 4: // help
                HelpViewHolder helpViewHolder = (HelpViewHolder) holder;
                // Tapping the help text starts the word-search flow through a listener that keeps
                // a reference to this adapter.
                helpViewHolder.textView.setOnClickListener(new WordSearchClickListener(this));
                break;
            case 9: // banner
                final BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
                // A banner row whose entity is not a PhotoBuyBannerEntity is left unbound, keeping
                // whatever a recycled holder showed before.
                if (entity instanceof PhotoBuyBannerEntity) {
                    // Updated and sent on every bind, so scrolling a banner back into view reports
                    // its exposure again.
                    bannerTrackData = getBannerUrl((PhotoBuyBannerEntity) entity);
                    JDMtaUtils.sendExposureData(context, getClass().getName(), "Camera_Result", "", "CameraPurchase_WineBannerExpo", bannerTrackData, "", "", "");

                    // One default drawable covers failure, an empty URI and loading, so the
                    // background is never blank.
                    JDImageUtils.displayImage(((PhotoBuyBannerEntity) entity).bottomPicUrl, bannerViewHolder.bgImage, new JDDisplayImageOptions()
                            .showImageOnFail(R.drawable.photobuy_banner_default_bg)
                            .showImageForEmptyUri(R.drawable.photobuy_banner_default_bg)
                            .showImageOnLoading(R.drawable.photobuy_banner_default_bg));

                    JDImageUtils.displayImage(((PhotoBuyBannerEntity) entity).picUrl, bannerViewHolder.leftPic, new JDDisplayImageOptions()
                            .showImageOnFail(R.drawable.photobuy_banner_default_icon)
                            .showImageForEmptyUri(R.drawable.photobuy_banner_default_icon)
                            .showImageOnLoading(R.drawable.photobuy_banner_default_icon));

                    bannerViewHolder.firstLineView.setText(((PhotoBuyBannerEntity) entity).firstLineWord);
                    bannerViewHolder.secondLineView.setText(((PhotoBuyBannerEntity) entity).secondLineWord);
                    bannerViewHolder.thirdLineView.setText(((PhotoBuyBannerEntity) entity).thirdLineWord);
                    bannerViewHolder.moreTextView.setText(((PhotoBuyBannerEntity) entity).textMore);
                    bannerViewHolder.layout.setOnClickListener(new BannerClickListener(this, entity));
                }
                break;
            // Mirrors the type 1 branch except that it posts no exposure runnable and clicks go to
            // ProductClickListener.
            case 12: // recommended product
                setPosition(position);
                if (!TextUtils.isEmpty(entity.impUrl)) {
                    impUrls.add(entity.impUrl);
                }
                ProductViewHolder recommendViewHolder = (ProductViewHolder) holder;
                recommendViewHolder.rootView.setBackgroundColor(Color.WHITE);
                recommendViewHolder.titleView.setText(entity.getWareName());
                recommendViewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.5f);
                RelativeLayout.LayoutParams recommendLayoutParams = (RelativeLayout.LayoutParams) recommendViewHolder.titleView.getLayoutParams();
                recommendLayoutParams.topMargin = ScreenUtil.scale750(14);
                recommendViewHolder.titleView.setLayoutParams(recommendLayoutParams);
                String recommendWareLabel = entity.getWareLabel();
                if (recommendWareLabel != null && !TextUtils.isEmpty(recommendWareLabel)) {
                    recommendViewHolder.titleTagLayout.removeAllViews();
                    if (!TextUtils.isEmpty(recommendWareLabel) && (recommendWareLabel.equals("京东精选") || recommendWareLabel.equals("京东物流") || recommendWareLabel.equals("自营"))) {
                        addLabelTag(recommendWareLabel, recommendViewHolder.titleTagLayout);
                        recommendViewHolder.titleTagLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    recommendViewHolder.titleTagLayout.setVisibility(View.GONE);
                }
                JDDisplayImageOptions recommendImageOptions = new JDDisplayImageOptions();
                recommendImageOptions.setPlaceholder(17);
                recommendImageOptions.displayer(new JDRoundedBitmapDisplayer(DPIUtil.dip2px(8)));
                JDImageUtils.displayImage("https://img.shop.example/img/" + entity.getImageURL(), recommendViewHolder.imageView, recommendImageOptions);
                JDImageUtils.displayImage("res:///" + R.drawable.photo_buy_product_img_shadow_rectangle, recommendViewHolder.shadowImageView);
                if (entity.getPrice().equals(context.getString(R.string.no_quote))) {
                    recommendViewHolder.oldPriceView.setVisibility(View.GONE);
                } else {
                    recommendViewHolder.oldPriceView.setVisibility(View.VISIBLE);
                    FontsUtil.changeTextFont(recommendViewHolder.oldPriceView);
                }
                recommendViewHolder.priceView.setText(entity.getPrice());
                FontsUtil.changeTextFont(recommendViewHolder.priceView);
                int recommendMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                recommendViewHolder.priceView.measure(recommendMeasureSpec, recommendMeasureSpec);
                recommendViewHolder.oldPriceView.measure(recommendMeasureSpec, recommendMeasureSpec);
                if (entity.promotion != null) {
                    addPromotionTags(entity.promotion, recommendViewHolder.productTagLayout);
                } else {
                    recommendViewHolder.productTagLayout.setVisibility(View.GONE);
                }
                // 点击
                recommendViewHolder.rootView.setOnClickListener(new ProductClickListener(this, entity, position));
                break;
            default:
                break;
        }
    }

    // Joins the exposure fields of a product with "&&&"
    static StringBuilder buildExposureData(PhotoBuyAdapter adapter, PhotoBuyProductEntity entity, String divide) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(adapter.position).append("&&&").append(entity.getSku()).append("&&&https://img.shop.example/img/")
                .append(entity.getImageURL()).append("&&&").append(adapter.trackPage).append("&&&").append(adapter.trackRef).append("&&&")
                .append(adapter.imgUrl).append("&&&").append(adapter.sourceType).append("&&&").append(adapter.modelType).append("&&&").append(adapter.rearrangeFlag)
                .append("&&&").append(((PhotoBuyActivity) adapter.context).getExposureParam()).append("&&&")
                .append(entity.promotion == null ? 0 : 1);
        StringBuilder labelBuilder = buildPromotionLabel(entity, divide);
        // The label part is added when either source exists. A non-null but empty ware label with
        // no promotion still adds "&&&" followed by nothing.
        if (entity.getWareLabel() != null || entity.promotion != null) {
            stringBuilder.append("&&&").append(labelBuilder);
        }
        return stringBuilder;
    }

    // Removes trailing children until the layout holds at most count views
    static void removeEmptyViews(int count, LinearLayout linearLayout) {
        while (linearLayout.getChildCount() > count) {
            linearLayout.removeViewAt(linearLayout.getChildCount() - 1);
        }
    }

    /**
     * Joins the ware label and each promotion mdData entry with divide, and the first part gets no
     * leading divide. Example with divide "|": label L and [a, b] give "L|a|b"; no label gives
     * "a|b". mdData must be non-null when promotion is set.
     */
    static StringBuilder buildPromotionLabel(PhotoBuyProductEntity entity, String divide) {
        StringBuilder stringBuilder = new StringBuilder();
        if (entity.getWareLabel() != null && !TextUtils.isEmpty(entity.getWareLabel())) {
            stringBuilder.append(entity.getWareLabel());
        }
        if (entity.promotion != null) {
            int promotionCount = entity.promotion.mdData.size();
            for (int i = 0; i < promotionCount; i++) {
                // 首字不换行
                if (i == 0 && (entity.getWareLabel() == null || TextUtils.isEmpty(entity.getWareLabel()))) {
                    stringBuilder.append(entity.promotion.mdData.get(i));
                } else {
                    stringBuilder.append(divide).append(entity.promotion.mdData.get(i));
                }
            }
        }
        return stringBuilder;
    }

    /**
     * "京东精选" and "京东物流" get their own drawables and widths (104 and 88). Any other string falls to
     * the third drawable at width 52. All three are 25 tall with a 14 right margin, in 750-wide
     * scale units.
     */
    private void addLabelTag(String wareLabel, LinearLayout linearLayout) {
        SimpleDraweeView imageView = new SimpleDraweeView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (wareLabel.equals("京东精选")) {
            JDImageUtils.displayImage("res:///" + R.drawable.product_title_tag_jingxuan, imageView);
            layoutParams.width = ScreenUtil.scale750(104);
        } else if (wareLabel.equals("京东物流")) {
            JDImageUtils.displayImage("res:///" + R.drawable.product_title_tag_wuliu, imageView);
            layoutParams.width = ScreenUtil.scale750(88);
        } else {
            JDImageUtils.displayImage("res:///" + R.drawable.product_title_tag_ziying, imageView);
            layoutParams.width = ScreenUtil.scale750(52);
        }
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        layoutParams.height = ScreenUtil.scale750(25);
        layoutParams.rightMargin = ScreenUtil.scale750(14);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        imageView.setLayoutParams(layoutParams);
        linearLayout.addView(imageView);
    }

    /**
     * Rebuilds the tag strip from scratch. A null or empty tag list leaves it empty, and its
     * visibility is not changed here. Tags with an empty type are skipped.
     */
    private void addPromotionTags(PhotoBuyPromotionEntity promotion, final LinearLayout linearLayout) {
        linearLayout.removeAllViews();
        List<PromotionTagEntity> promotionTagEntityList = promotion.data;
        if (promotionTagEntityList != null && promotionTagEntityList.size() > 0) {
            linearLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < promotionTagEntityList.size(); i++) {
                boolean isPlus = false;
                PromotionTagEntity promotionTag = promotionTagEntityList.get(i);
                if (promotionTag != null && !TextUtils.isEmpty(promotionTag.promotionType)) {
                    String promotionType = promotionTag.promotionType;
                    // The comparison ignores case, so "PLUS" or "Plus" also counts as a plus tag.
                    isPlus = !TextUtils.isEmpty(promotionType) && promotionType.toLowerCase().equals("plus");
                    if (isPlus) {
                        if (!TextUtils.isEmpty(promotionTag.promotionPrice)) {
                            String plusPrice = promotionTag.promotionPrice;
                            TextView text = new TextView(context);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.setMargins(0, 0, ScreenUtil.scale720(12), 0);
                            text.setLayoutParams(layoutParams);
                            if (!TextUtils.isEmpty(plusPrice)) {
                                text.setText(context.getString(R.string.product_jd_price_label) + plusPrice);
                                FontsUtil.changeTextFont(text);
                            }
                            text.setSingleLine(true);
                            text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                            text.setTextColor(Color.parseColor("#ff333333"));
                            linearLayout.addView(text);
                        }
                        ImageView imageView = new ImageView(context);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil.scale720(60), ScreenUtil.scale720(20));
                        layoutParams.gravity = Gravity.CENTER_VERTICAL;
                        imageView.setLayoutParams(layoutParams);
                        imageView.setImageResource(R.drawable.plus_tag);
                        linearLayout.addView(imageView);
                        // The first plus tag ends the loop. Tags added before it stay, and tags
                        // after it are never added.
                        break;
                    } else {
                        TextView textView = new TextView(context);
                        // Added invisible, so the tag takes up layout space without being drawn;
                        // its margin depends on whether it is the first child so far.
                        textView.setVisibility(View.INVISIBLE);
                        int count = linearLayout.getChildCount();
                        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        textParams.setMargins(count > 0 ? ScreenUtil.scale720(12) : 0, 0, 0, 0);
                        textView.setLayoutParams(textParams);
                        textView.setText(promotionTag.promotionType);
                        textView.setSingleLine(true);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                        // labelType "2" gets the orange text and the second shape; any other
                        // value, null included, gets red and the first shape.
                        if (!TextUtils.isEmpty(promotionTag.labelType) && "2".equals(promotionTag.labelType)) {
                            textView.setTextColor(Color.parseColor("#ff8125"));
                            textView.setBackgroundResource(R.drawable.product_tag_type_two_shape);
                        } else {
                            textView.setTextColor(Color.parseColor("#f02b2b"));
                            textView.setBackgroundResource(R.drawable.product_tag_type_one_shape);
                        }
                        textView.setPadding(ScreenUtil.scale720(6), 0, ScreenUtil.scale720(6), 0);
                        linearLayout.addView(textView);
                    }
                }
            }

            // The child count is taken now and passed to the posted runnable, which runs after
            // this layout pass.
            final int childCount = linearLayout.getChildCount();
            if (childCount > 0) {
                // TagLayout长度控制
                linearLayout.post(new TagLayoutRunnable(this, promotion, linearLayout, childCount));
            }
        }
    }

    /**
     * Width of the glyph bounds plus the left and right padding. Example: glyphs 80px wide with
     * padding 6 + 6 give 92. Margins and view width are not counted.
     */
    public static int getTextWidth(TextView textView) {
        Rect bounds = new Rect();
        String text = textView.getText().toString();
        Paint paint = textView.getPaint();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.width() + textView.getPaddingLeft() + textView.getPaddingRight();
    }

    /**
     * Example: content position 5 with only hasHeader gives 4; with both flags it gives 3.
     */
    final void setPosition(int pos) {
        position = pos;
        if (hasHeader) {
            --this.position;
        }
        if (hasFooter) {
            --this.position;
        }
    }

    @Override
    public final int getContentCount() {
        return entities.size();
    }

    @Override
    public final int getContentViewType(int position) {
        PhotoBuyProductEntity entity = entities.get(position);
        if (entity.isHotCategoryEntity() == 1) {
            return 2;
        } else if (entity.isHelpEntity() == 1) {
            return 4;
        } else if (entity.getIsSearchMoreEntity() == 1) {
            return 13;
        } else if (entity.isFooterEntity() == 1) {
            return 5;
        } else if (entity.getIsHotSaleTitleEntity() == 1) {
            return 10;
        } else if (entity.isHotSaleEntity() == 1) {
            return 6;
        } else if (entity.isEmptyEntity() == 1) {
            return 7;
        } else if (entity.isFilterEntity() == 1) {
            return 8;
        } else if (entity.isBannerEntity() == 1) {
            return 9;
        } else if (entity.getIsRecommendEntity() == 1) {
            return 12;
        } else if (entity.getIsRecommendTitleEntity() == 1) {
            return 11;
        }
        return 1;
    }

    /**
     * The value becomes the ninth field of each exposure string built afterwards.
     */
    public final void setRearrangeFlag(int rearrangeFlag) {
        this.rearrangeFlag = rearrangeFlag;
    }

    int rearrangeFlag;
    public boolean hasMore;
    int subCategoryId;


    /**
     * Returns the live list, not a copy, so callers see later additions and can change it.
     */
    public final List<String> getImpUrls() {
        return impUrls;
    }

    /**
     * Fills one hot-sale grid. It keeps a reference to the list passed through setData and uses
     * the outer adapter's inflater.
     */
    final class HotSaleAdapter extends BaseAdapter {
        private List<PhotoBuyHotSaleEntity> saleList = new ArrayList<>();
        Context context;

        HotSaleAdapter(Context context) {
            this.context = context;
        }

        private final class HotSaleItemHolder {
            SimpleDraweeView imageView;
            SimpleDraweeView iconView;
            TextView titleView;
            TextView priceView;
            TextView oldPriceView;
        }

        /**
         * The list must be non-null, because getCount and getView dereference it.
         */
        public final void setData(List<PhotoBuyHotSaleEntity> saleList) {
            this.saleList = saleList;
        }

        @Override
        public final int getCount() {
            return saleList.size();
        }

        /**
         * An out-of-range position returns an empty string instead of throwing.
         */
        @Override
        public final Object getItem(int position) {
            if (position < 0 || position > saleList.size() - 1) {
                return "";
            }
            return saleList.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            HotSaleItemHolder holder;
            if (convertView == null) {
                // The outer adapter's inflater is shared and created on demand.
                if (inflater == null) {
                    inflater = LayoutInflater.from(context);
                }
                holder = new HotSaleItemHolder();
                convertView = inflater.inflate(R.layout.photo_buy_hot_sale_gridview_item, parent, false);
                holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.photo_buy_hot_sale_img);
                holder.iconView = (SimpleDraweeView) convertView.findViewById(R.id.photo_buy_hot_sale_icon);
                holder.titleView = (TextView) convertView.findViewById(R.id.photo_buy_hot_sale_title);
                holder.priceView = (TextView) convertView.findViewById(R.id.photo_buy_hot_sale_product_price);
                holder.oldPriceView = (TextView) convertView.findViewById(R.id.photo_buy_hot_sale_price_yangjiao);
                // Same cell width formula as the grid-height calculation in
                // onBindContentViewHolder, so the rows fill exactly the height set there.
                int width = (ScreenUtil.getScreenSize().x - DPIUtil.dip2px(30)) / 3;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width);
                holder.imageView.setLayoutParams(layoutParams);

                AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, width + DPIUtil.dip2px(40));
                convertView.setLayoutParams(params);
                convertView.setTag(holder);
            } else {
                holder = (HotSaleItemHolder) convertView.getTag();
            }
            final PhotoBuyHotSaleEntity entity = saleList.get(position);
            if (entity != null) {
                if (Log.D) {
                    Log.d("MMM", "name : " + entity.getWareName() + "| id : " + entity.getWareId());
                }
                JDImageUtils.displayImage(entity.getImgPath(), holder.imageView, new JDDisplayImageOptions().setPlaceholder(2));
                holder.titleView.setText(entity.getWareName());
                // A price equal to the no-price string hides the secondary price view; getJdPrice
                // must be non-null.
                if (entity.getJdPrice().equals(context.getString(R.string.no_price))) {
                    holder.oldPriceView.setVisibility(View.GONE);
                } else {
                    holder.oldPriceView.setVisibility(View.VISIBLE);
                }
                // The first three cells get the rank badges 1, 2 and 3. The other cells hide the
                // badge explicitly, because a recycled convertView might still show one.
                if (position == 0) {
                    holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.photo_buy_hot_sale_1));
                    holder.iconView.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.photo_buy_hot_sale_2));
                    holder.iconView.setVisibility(View.VISIBLE);
                } else if (position == 2) {
                    holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.photo_buy_hot_sale_3));
                    holder.iconView.setVisibility(View.VISIBLE);
                } else {
                    holder.iconView.setVisibility(View.GONE);
                }

                holder.priceView.setText(entity.getJdPrice());

                convertView.setOnClickListener(new HotSaleClickListener(this, entity, position));
            }
            return convertView;
        }
    }

    /**
     * Copies the given categories at construction, so later changes to the caller's list do not
     * affect it; a null list throws.
     */
    final class HotCategoryAdapter extends BaseAdapter {
        private List<PhotoBuyHotCategoryEntity> categories = new ArrayList<>();
        int pageIndex;
        Context context;
        final PhotoBuyAdapter adapter = PhotoBuyAdapter.this;

        HotCategoryAdapter(Context context, List<PhotoBuyHotCategoryEntity> categories, int pageIndex) {
            this.context = context;
            this.pageIndex = pageIndex;
            this.categories.clear();
            this.categories.addAll(categories);
        }

        @Override
        public final int getCount() {
            return categories.size();
        }

        @Override
        public final Object getItem(int position) {
            if (position < 0 || position > categories.size() - 1) {
                return "";
            }
            return categories.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        /**
         * Builds each cell in code. Example: on a 1080px-wide screen at density 3, (1080 - 78) / 2
         * = 501, and (501 - 18) / 2 = 241px wide by 56dp tall.
         */
        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {

            TextView textView;
            if (convertView == null) {
                textView = new TextView(context);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                textView.setTextColor(Color.parseColor("#000000"));
                textView.setBackgroundColor(Color.parseColor("#ffffff"));
                textView.setGravity(Gravity.CENTER);
                textView.setSingleLine();
                textView.setEllipsize(TextUtils.TruncateAt.END);
                // This replaces the plain white background set just above with the selector
                // drawable.
                textView.setBackgroundResource(R.drawable.photo_buy_hotcategory_selector);
                int padding = (ScreenUtil.getScreenSize().x - DPIUtil.dip2px(26)) / 2;
                int size = (padding - DPIUtil.dip2px(6)) / 2;
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(size, DPIUtil.dip2px(56));
                textView.setLayoutParams(params);
            } else {
                textView = (TextView) convertView;
            }
            final PhotoBuyHotCategoryEntity entity = categories.get(position);
            if (entity != null) {
                String name = entity.getHotCategoryName();
                // Names longer than four characters keep three and get "...": "ABCDE" becomes
                // "ABC...", while a four-character name is left as is. The name must be non-null.
                if (name.length() > 4) {
                    name = name.substring(0, 3);
                    name = name + "...";
                }
                textView.setText(name);
                textView.setOnClickListener(new HotCategoryClickListener(this, entity));
            }
            return textView;
        }
    }

    /**
     * Holds a view that is never bound. It serves the empty, filter and title rows and any unknown
     * type.
     */
    final class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        public View placeholderView;

        public PlaceholderViewHolder(View view) {
            super(view);
            this.placeholderView = view;
        }
    }

    /**
     * Shared by product and recommended-product rows; all of its views come from the same layout.
     */
    final class ProductViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private SimpleDraweeView imageView;
        private SimpleDraweeView shadowImageView;
        private TextView titleView;
        private TextView priceView;
        private TextView oldPriceView;
        private LinearLayout productTagLayout;
        private LinearLayout titleTagLayout;
        private LinearLayout priceLayout;

        public ProductViewHolder(View view) {
            super(view);
            rootView = view;
            imageView = (SimpleDraweeView) view.findViewById(R.id.photo_buy_product_img);
            shadowImageView = (SimpleDraweeView) view.findViewById(R.id.photo_buy_product_img_shadow);
            titleTagLayout = (LinearLayout) view.findViewById(R.id.layout_titleTag);
            titleView = (TextView) view.findViewById(R.id.photo_buy_product_title);
            priceView = (TextView) view.findViewById(R.id.photo_buy_product_price);
            oldPriceView = (TextView) view.findViewById(R.id.photo_buy_product_price_yangjiao);
            productTagLayout = (LinearLayout) view.findViewById(R.id.layout_product_tag);
            priceLayout = (LinearLayout) view.findViewById(R.id.photo_buy_product_price_layout);
        }
    }

    final class FooterViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private LinearLayout loadingLayout;
        private View leftLine;
        private View rightLine;

        private LinearLayout noDataLayout;
        private JDProgressBar progressBar;
        private TextView loadingText;

        public FooterViewHolder(View view) {
            super(view);
            rootView = view;
            loadingLayout = (LinearLayout) view.findViewById(R.id.photo_buy_loading_layout);
            noDataLayout = (LinearLayout) view.findViewById(R.id.photo_buy_nodata_layout);
            progressBar = (JDProgressBar) view.findViewById(R.id.photo_buy_loading_pb);
            loadingText = (TextView) view.findViewById(R.id.photo_buy_loading_tv);
            leftLine = view.findViewById(R.id.line_left);
            rightLine = view.findViewById(R.id.line_right);
        }
    }

    final class HelpViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView textView;

        public HelpViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.photo_buy_help_title);
            textView = (TextView) view.findViewById(R.id.photo_buy_help_text);
        }

    }

    final class HotSaleViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private GridView gridView;
        private TextView moreView;

        public HotSaleViewHolder(View view) {
            super(view);
            rootView = view;
            gridView = (GridView) view.findViewById(R.id.photo_buy_hot_sale_gridview);
            moreView = (TextView) view.findViewById(R.id.photo_buy_hot_sale_more);
        }
    }

    final class HotCategoryViewHolder extends RecyclerView.ViewHolder {
        private GridView gridView;
        private LinearLayout helpLayout;

        public HotCategoryViewHolder(View view) {
            super(view);
            gridView = (GridView) view.findViewById(R.id.photo_buy_hot_category_gridview);
            helpLayout = (LinearLayout) view.findViewById(R.id.photo_buy_hot_category_help);
        }
    }

    final class SearchMoreViewHolder extends RecyclerView.ViewHolder {
        public TextView searchTextView;

        public SearchMoreViewHolder(View view) {
            super(view);
            searchTextView = (TextView) view.findViewById(R.id.photo_buy_search_text);
        }
    }

    final class BannerViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout layout;
        private SimpleDraweeView bgImage;
        private SimpleDraweeView leftPic;
        private TextView firstLineView;
        private TextView secondLineView;
        private TextView thirdLineView;
        private TextView moreTextView;

        public BannerViewHolder(View view) {
            super(view);
            layout = (RelativeLayout) view.findViewById(R.id.layout_banner);
            bgImage = (SimpleDraweeView) view.findViewById(R.id.iv_banner_bg);
            leftPic = (SimpleDraweeView) view.findViewById(R.id.iv_left_pic);
            firstLineView = (TextView) view.findViewById(R.id.tv_first_line);
            secondLineView = (TextView) view.findViewById(R.id.tv_second_line);
            thirdLineView = (TextView) view.findViewById(R.id.tv_third_line);
            moreTextView = (TextView) view.findViewById(R.id.tv_more_text);
        }
    }

    /**
     * Returns an empty string when there is no jump, when the parameter lookup or the String cast
     * throws, or when the value is null, so callers never get null.
     */
    private static String getBannerUrl(PhotoBuyBannerEntity entity) {
        String url = "";
        if (entity.bannerJump != null) {
            try {
                url = (String) entity.bannerJump.getParamValue("url");
            } catch (Exception e) {
                // falls back to an empty url
            }
        }
        if (url == null) {
            url = "";
        }
        return url;
    }

}
