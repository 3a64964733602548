/*
 * Shows product search results for a photo. onCreate or onNewIntent reads the image bytes and crop
 * extras from the intent, scales the image to the screen width for the crop area, and sends a
 * query through requestProducts. PhotoBuyQueryListener handles each answer and calls the static
 * helpers near the end, which post view work to the main thread. CategoryPagerAdapter builds one
 * grid page per main category and sends a category query the first time a page is built. Crop
 * rectangles move between image pixels, as "left,top|right,bottom" strings, and on-screen pixels
 * in the crop fields, converted with the static scale.
 */
package com.jd.lib.scan.photobuy;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.scan.R;
import com.jd.lib.scan.entity.PhotoBuyFilterEntity;
import com.jd.lib.scan.entity.PhotoBuyFilterItemEntity;
import com.jd.lib.scan.entity.PhotoBuyMainBodyRectangleEntity;
import com.jd.lib.scan.entity.PhotoBuyMainCategoryEntity;
import com.jd.lib.scan.entity.PhotoBuyMainCategoryIdEntity;
import com.jd.lib.scan.entity.PhotoBuyProductEntity;
import com.jd.lib.scan.lib.zxing.client.android.view.CropDragView;
import com.jd.lib.scan.lib.zxing.client.android.view.MainBodyPointView;
import com.jd.lib.scan.photobuy.listener.CropListener;
import com.jd.lib.scan.photobuy.listener.MainBodyListener;
import com.jd.lib.scan.photobuy.widget.MonetSlideLayout;
import com.jd.lib.scan.photobuy.widget.PhotoBuyFilterView;
import com.jd.lib.scan.photobuy.widget.PhotoBuyScanView;
import com.jd.lib.scan.utils.ScanAnimUtils;
import com.jd.lib.scan.utils.ScanHttpUtils;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.database.table.PhotoBuySearchHistoryTable;
import com.weltetia.common.entity.PhotobuyRecord;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.config.HostConfig;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.network.toolbox.HttpRequest;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;
import com.weltetia.jdsdk.utils.DPIUtil;
import com.weltetia.jdsdk.widget.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also the MainBodyListener of the slide layout and of each main-body point, so taps on points and
 * main-body resets come back here as selectMainBody, resetToMainBody and the show and hide calls.
 */
public class PhotoBuyActivity extends BaseActivity implements View.OnClickListener, MainBodyListener {

    static final String logTag = "BundleScan_" + PhotoBuyActivity.class.getSimpleName();

    public static final int previewMaxHeight = DPIUtil.dip2px(326);

    public Boolean isDestroyed = true;
    int selectedSexId;
    int selectedSubCategoryId;
    int selectedPosition = 0;
    int mainCategoryIdSelected;
    List<PhotoBuyMainCategoryEntity> mainCategoryEntities;
    Handler handler = new Handler();
    /**
     * The filter last bound for each tab position; instantiateItem and onFilterRefresh put it back
     * on the filter bar when that tab is shown.
     */
    SparseArray<PhotoBuyFilterEntity> filterByPosition = new SparseArray<>();
    /**
     * The RecyclerView of each built tab position, filled by instantiateItem; getItemPosition
     * treats a page whose list is missing here as stale, and scrollToSku reads the selected tab's
     * list from it.
     */
    SparseArray<RecyclerView> recyclerViews = new SparseArray<>();
    List<PhotoBuyMainCategoryEntity> mainCategories = new ArrayList<>();
    SparseIntArray sexIdMap = new SparseIntArray();
    /**
     * Main category id to tab index, read by requestCategory to find that tab's adapter.
     */
    SparseIntArray mainCategoryIndexMap = new SparseIntArray();

    /**
     * Screen width divided by bitmap width; static, so it is shared by all instances of the
     * activity.
     */
    static float scale;
    CropDragView cropDragView;
    /**
     * Crop box in on-screen pixels of the scaled image, set by parseMainBodyRect.
     */
    int cropLeft, cropRight, cropTop, cropBottom;
    /**
     * The same box in image pixels, as parsed from the rectangle string.
     */
    private int rectLeft, rectRight, rectTop, rectBottom;
    private int bitmapWidth, bitmapHeight;
    private int screenWidth, screenHeight;
    //比例缩放
    private int scaledWidth;
    int scaledHeight;
    LinearLayout loadingErrorLayout;
    PopupWindow tipPopup;
    private SimpleDraweeView tipImageView;
    private TextView tipText1, tipText2;
    private Button tipButton;
    /**
     * The photo from the "bmpByte" extra; without bytes, requestProducts sends nothing.
     */
    byte[] imageBytes;
    private SimpleDraweeView cropSrcView;
    /**
     * 主身索引
     */
    private int selectedBodyIndex;
    private int currentPagePosition;
    /**
     * 主身矩形
     */
    String mainBodyRect;
    String cachedSource;
    String cachedImageUrl;
    String defaultMainBodyRect;
    List<PhotoBuyMainBodyRectangleEntity> mainBodyRectangles;
    List<MainBodyPointView> mainBodyPoints;
    List<List<PhotoBuyMainCategoryIdEntity>> mainCategoryIdGroups;
    int mainCategoryIdOffset = 0;
    private Bitmap previewBitmap;
    int sourceType;
    PhotoBuyFilterItemEntity cat3Selected;
    PhotoBuyFilterItemEntity styleSelected;
    PhotoBuyFilterItemEntity brandSelected;
    PhotoBuyFilterItemEntity sexSelected;
    PhotoBuyAdapter currentAdapter;
    boolean isCropFinished;
    boolean mainBodyPointsReady;
    boolean forceRefresh;
    PhotoBuyFilterView filterView;
    MonetSlideLayout contentLayout;
	boolean isLoading;
    FrameLayout loadingFrame;
    String imagePath;
    boolean isFromCropRefresh;
    PhotoBuyScanView scanView;
    RelativeLayout cropLayout;
    int categoryType;
    String categoryCode;
    String pageSessionKey;
    String mtaPageId;
    /**
     * From the "isFromCrop" extra: 0 starts with the first query, any other value with a crop
     * query; fetchDataFromCropImg sets it to 1 and onStop sets it back to 0.
     */
    int cropSourceFlag = 0;
    RelativeLayout headerLayout;
    CategoryPagerAdapter pagerAdapter;
    PagerSlidingTabStrip tabStrip;
    PhotoBuyViewPager viewPager;
    View backTopView;
    boolean hasRecordedHistory = false;
    /**
     * isFirstQuery of the last failed request, set by keepFailedQuery and read by retry.
     */
    private int failedQueryIsFirst = 0;
    LinearLayout noDataLayout;
    TextView noDataText;
    Button noDataButton;
    Button loadingCancelButton;
    /**
     * The request in flight, kept so fetchDataFromCropImg can stop it before sending the crop
     * query.
     */
    private HttpRequest pendingRequest;
    /**
     * Product exposure records, each ending in "&&&"; onStop sends them with pageSessionKey and
     * empties the buffer.
     */
    private StringBuilder impressionBuffer = new StringBuilder();
    Runnable dismissTipRunnable = new PopupDismissRunnable(this);
    String imgUrl;
    String isScanQuery;
    boolean imgUrlLoaded;
    boolean useUserRectangle;
    String multiMainBodyCoordinatesJson;
    String multiMainBodyCategoryListJson;
    /**
     * 主类目索引到主类目ID，与mainCategoryIndexMap相反
     */
    SparseIntArray mainCategoryIds = new SparseIntArray();
    int defaultMainCategoryId;
    String defaultMainCategoryName;
    String modelType;
    List<PhotoBuyProductEntity> wareCollection;
    /**
     * 超过20个的商品，点击"查看更多"时显示
     */
    List<PhotoBuyProductEntity> overflowWares = new ArrayList<>();
    int wareCount;
    int visibleProductCount;
    int pendingRequestCount;
    String firstSku;
    boolean shouldScrollToSku;
    /**
     * 选中的Tab索引
     */
    int currentPage;
    List<PhotoBuyProductEntity> recommendProducts = new ArrayList<>();
    int recommendInsertPosition;
    int lastVisiblePosition;

    /**
     * Posted through handler rather than post(), so onStop's removeCallbacksAndMessages drops the
     * task if the activity stops first.
     */
    void postMainBodyRefresh() {
        handler.post(new MainBodyRefreshTask(this));
    }

    void showContent() {
        noDataLayout.setVisibility(View.GONE);
        loadingErrorLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    // 按图片高度与显示区域高度计算裁剪区域的位移
    void translateCropLayout() {
        int translationY;
        int topOffset;
        int bottomOffset;
        // Case 1: the scaled image is taller than the display area, so only one end of it can be
        // shown, and the hidden band becomes a drag offset for CropDragView.
        if (scaledHeight > ScanAnimUtils.displayHeight) {
            // The crop centre is below the image centre, so the layout moves up to bring the lower
            // part into view. For example, with scaledHeight 2000, screen height 1600 and display
            // height 800, translationY is -((2000 + 1600) / 2 - 800) = -1000 and the top 1200 px
            // are off limits.
            if ((cropBottom + cropTop) / 2 - scaledHeight / 2 > 0) {
                translationY = -((scaledHeight + DPIUtil.getHeight()) / 2 - ScanAnimUtils.displayHeight);
                topOffset = scaledHeight - ScanAnimUtils.displayHeight;
                bottomOffset = 0;
            } else {
                // Same numbers with the crop in the upper half: translationY is (2000 - 1600) / 2
                // = 200 and the bottom 1200 px are off limits.
                translationY = (scaledHeight - DPIUtil.getHeight()) / 2;
                bottomOffset = scaledHeight - ScanAnimUtils.displayHeight;
                topOffset = 0;
            }
        } else {
            // Case 2: the image fits, so it is centred in the display area. For example, top 300,
            // display height 800 and scaledHeight 400 give -(300 - 200) = -100.
            translationY = -(cropLayout.getTop() - (ScanAnimUtils.displayHeight - scaledHeight) / 2);
            topOffset = 0;
            bottomOffset = 0;
        }
        // The animation starts from 0, not from the layout's current translation.
        ScanAnimUtils.animate(cropLayout, "translationY", new float[]{0.0F, translationY});
        cropDragView.setDragOffsets(topOffset, bottomOffset);
    }

    /**
     * Header, tab strip and filter bar hide together; showHeader brings back the header and tabs
     * but not the filter bar.
     */
    void hideHeaderAndFilter() {
        headerLayout.setVisibility(View.GONE);
        tabStrip.setVisibility(View.GONE);
        filterView.setVisibility(View.GONE);
    }

    /**
     * Binds the filter with a click listener that reports back to this activity; nothing happens
     * while filterView is null.
     */
    void showFilter(PhotoBuyFilterEntity entity) {
        if (filterView != null) {
            filterView.bindFilter(entity, new FilterClickListener(this));
        }
    }

    /**
     * The exposure value is mtaPageId, imagePath and the count joined by "&&&".
     */
    void sendVirtualExposure(int count) {
        JDMtaUtils.sendExposureData(this, getClass().getName(), "Camera_Result", "",
                "CameraPurchase_Virtual", mtaPageId + "&&&" + imagePath + "&&&" + count, "", "", "");
    }

    /**
     * Stores the photo url, the source type and the rectangle used: the user's when there is one,
     * else the default. hasRecordedHistory stops recordImageUrl from adding further records in
     * this activity.
     */
    void saveSearchRecord(String imageUrl) {
        PhotobuyRecord record = new PhotobuyRecord();
        record.imageUrl = imageUrl;
        record.isFromAlbum = sourceType;
        record.mainBodyRectangle = TextUtils.isEmpty(mainBodyRect) ? defaultMainBodyRect : mainBodyRect;
        PhotoBuySearchHistoryTable.insertOrUpdatePhotobuyRecord(record);
        hasRecordedHistory = true;
    }

    // 只含一个加载中底部项的列表
    static List<PhotoBuyProductEntity> createLoadingFooterList() {
        List<PhotoBuyProductEntity> list = new ArrayList<>();
        PhotoBuyProductEntity entity = new PhotoBuyProductEntity();
        // Footer flag 1 with footer type 0 marks the loading row; requestCategory checks index 0
        // for the same flag before inserting another.
        entity.setIsFooterEntity(1);
        entity.setFooterType(0);
        list.add(0, entity);
        return list;
    }

    /**
     * An empty tip shows nothing. The popup is created at once but shown 500 ms later by
     * PopupShowRunnable, and only while tabStrip exists and the activity is not finishing.
     */
    void showTip(String tip) {
        if (!TextUtils.isEmpty(tip)) {
            View view = LayoutInflater.from(this).inflate(R.layout.photo_buy_tip, null);
            ((TextView) view.findViewById(R.id.channel_listview_baitiao_txt)).setText(TextUtils.isEmpty(tip) ? "" : tip);
            // The tip spans the full width at a fixed 33 dp height.
            tipPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, DPIUtil.dip2px(33.0F));
            tipPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99252525")));
            tipPopup.setOutsideTouchable(true);
            tipPopup.update();
            if (tipPopup != null && tabStrip != null && !isFinishing()) {
                post(new PopupShowRunnable(this), 500);
            }
        }
    }

    void postResultTask() {
        post(new ResultUiTask(this));
    }

    /**
     * Hides the scan line and its cancel button but leaves loadingFrame as it is.
     */
    void hideScanView() {
        if (loadingFrame != null) {
            scanView.setVisibility(View.GONE);
            loadingCancelButton.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the network-error and no-data layouts when shown; retry calls it before the scan line
     * reappears.
     */
    void hideErrorLayouts() {
        if (loadingErrorLayout != null && loadingErrorLayout.getVisibility() == View.VISIBLE) {
            loadingErrorLayout.setVisibility(View.GONE);
        }
        if (noDataLayout != null && noDataLayout.getVisibility() == View.VISIBLE) {
            noDataLayout.setVisibility(View.GONE);
        }
    }

    void showHeader() {
        headerLayout.setVisibility(View.VISIBLE);
        tabStrip.setVisibility(View.VISIBLE);
    }

    void postFollowUpTask() {
        post(new ResultFollowUpTask(this));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        statusBarTransparentEnable = true;
        statusBarTintEnable = true;
        setContentView(R.layout.photo_buy_layout);
        isUseBasePV = false;
        // initViews looks up every view by id, so the content view must be set first.
        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The activity is reused for a new photo: the new intent replaces the old one so initViews
        // reads its extras, and resetState clears the per-tab state before the views are set up
        // again.
        super.onNewIntent(intent);
        if (Log.D) {
            Log.d("MMM", "onNewIntent");
        }
        setIntent(intent);
        resetState();
        initViews();
    }

    private void resetState() {
        // -1 in the selected ids means none; requestCategory also treats a sexId of -1 as no sex
        // filter. The pager adapter's productAdapters are not cleared here.
        selectedPosition = 0;
        mainCategoryIdSelected = -1;
        selectedSubCategoryId = -1;
        selectedSexId = -1;
        if (mainCategoryIndexMap != null) {
            mainCategoryIndexMap.clear();
        }
        if (mainCategories != null) {
            mainCategories.clear();
        }
        if (recyclerViews != null) {
            recyclerViews.clear();
        }
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
        if (tabStrip != null) {
            tabStrip.resetTabs();
        }
        if (loadingFrame != null) {
            loadingFrame.setVisibility(View.VISIBLE);
        }
        if (filterByPosition != null) {
            filterByPosition.clear();
        }
    }

    /**
     * Reads the extras, decodes the photo twice (a small preview and a full-size copy), sizes the
     * crop views from it, wires the listeners and tabs, then sends the first query or a crop
     * query.
     */
    private void initViews() {
        if (Log.D) {
            Log.d("MMM", "init");
        }
        Intent intent = getIntent();
        if (intent != null) {
            cropSourceFlag = intent.getIntExtra("isFromCrop", 0);
            mainBodyRect = intent.getStringExtra("mainBodyRectangle");
            imageBytes = intent.getByteArrayExtra("bmpByte");
            sourceType = intent.getIntExtra("srcType", 0);
            imagePath = intent.getStringExtra("path");
            // Sent by the scan tab for a recognised item; the request passes them on.
            imgUrl = intent.getStringExtra("imgUrl");
            isScanQuery = intent.getStringExtra("isScanQuery");
            multiMainBodyCoordinatesJson = intent.getStringExtra("mainBodyCoordinatesListsStr");

            if (imageBytes != null && imageBytes.length > 0) {
                try {
                    // 获取到byte数组，压缩得到预览图
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // 设置此参数是去获取图片大小，以达到节省内存的目的
                    options.inJustDecodeBounds = true;
                    previewBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
                    // The sample factor comes from how many 500 dp widths and 340 dp heights the
                    // image spans. For example, if 500 dp is 1000 px and 340 dp is 680 px, a 4000
                    // x 3000 image gives 4 and 4, so inSampleSize is (4 + 4) * 2 / 3 = 5; a small
                    // image gives 0, which the decoder treats as 1.
                    int sampleWidth = options.outWidth / DPIUtil.dip2px(500);
                    int sampleHeight = options.outHeight / DPIUtil.dip2px(340);
                    options.inSampleSize = (sampleWidth + sampleHeight) * 2 / 3;
                    options.inJustDecodeBounds = false;
                    previewBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        contentLayout = (MonetSlideLayout) findViewById(R.id.photo_buy_content);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.photo_buy_tabs);

        tabStrip.setTabTextSize(DPIUtil.dip2px(14));
        tabStrip.setTabTextColor(Color.parseColor("#666666"));
        tabStrip.updateTabStyles();
        tabStrip.setBackgroundColor(Color.WHITE);
        viewPager = (PhotoBuyViewPager) findViewById(R.id.photo_buy_viewpager);
        backTopView = findViewById(R.id.snap_to_top);
        noDataLayout = (LinearLayout) findViewById(R.id.photo_buy_nodata_layout);
        noDataText = (TextView) findViewById(R.id.photo_buy_nodata_text);
        noDataButton = (Button) findViewById(R.id.btn_no_data);
        loadingFrame = (FrameLayout) findViewById(R.id.photo_buy_loading_frame);
        scanView = (PhotoBuyScanView) findViewById(R.id.photo_buy_scan_view);
        loadingCancelButton = (Button) findViewById(R.id.photo_buy_loading_cancel);
        filterView = (PhotoBuyFilterView) findViewById(R.id.photo_buy_filter_view);
        headerLayout = (RelativeLayout) findViewById(R.id.header_layout);
        headerLayout.setOnTouchListener(new ConsumeTouchListener(this));
        contentLayout.setFilterView(filterView);
        contentLayout.setMainBodyListener(this);
        filterView.setSlideLayout(contentLayout);
        screenWidth = DPIUtil.getWidth();
        screenHeight = DPIUtil.getHeight();
        findViewById(R.id.title_left_close_view).setOnClickListener(this);
        cropLayout = (RelativeLayout) findViewById(R.id.layout_crop);
        cropSrcView = (SimpleDraweeView) findViewById(R.id.iv_crop_src);
        cropDragView = (CropDragView) findViewById(R.id.cropDragView);
        cropDragView.setSourceView(cropSrcView);
        cropDragView.setCropLayout(cropLayout);
        cropDragView.setCropListener((CropListener) contentLayout);
        loadingErrorLayout = (LinearLayout) findViewById(R.id.loading_error_tips_layout);
        tipButton = (Button) findViewById(R.id.jd_tip_button);
        tipImageView = (SimpleDraweeView) findViewById(R.id.jd_tip_image);
        tipText1 = (TextView) findViewById(R.id.jd_tip_tv1);
        tipText2 = (TextView) findViewById(R.id.jd_tip_tv2);
        tipButton.setText(R.string.loading_error_again);
        tipImageView.setBackgroundResource(com.weltetia.common.R.drawable.y_03);
        tipText1.setText(R.string.cart_error_fail);
        tipText2.setText(R.string.cart_error_fail_check);
        tipButton.setOnClickListener(new RetryClickListener(this));
        loadingFrame.setOnClickListener(this);
        noDataButton.setOnClickListener(new TryAgainClickListener(this));
        loadingFrame.setVisibility(View.VISIBLE);
        Matrix matrix = new Matrix();
        // Needs imageBytes from the intent. The full-resolution decode sets the size and scale
        // used by every crop and main-body calculation. A missing or unreadable image is refused
        // as a too short one is below.
        Bitmap decodeByteArray = imageBytes == null ? null : BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        if (decodeByteArray == null) {
            ToastUtils.shortToast(R.string.camera_picture_illegal);
            finish();
            return;
        }
        bitmapWidth = decodeByteArray.getWidth();
        bitmapHeight = decodeByteArray.getHeight();
        // The image is fitted to the screen width. For example, a 3000 x 4000 photo on a 1080 px
        // wide screen gives scale 0.36 and a 1080 x 1440 view.
        scale = ((float) screenWidth) / ((float) bitmapWidth);
        scaledWidth = (int) (((float) bitmapWidth) * scale);
        scaledHeight = (int) (scale * ((float) bitmapHeight));
        // An image that is too short is refused: no further setup and no request.
        if (scaledHeight < 128) {
            // For example, a 3000 x 300 strip on a 1080 px wide screen scales to 108 px high and
            // is refused.
            ToastUtils.shortToast(R.string.camera_picture_illegal);
            finish();
            return;
        }
        // The source view and the crop layout both take the scaled size, so a crop box in view
        // pixels maps back to image pixels through scale alone.
        RelativeLayout.LayoutParams cropSrcParams = (RelativeLayout.LayoutParams) cropSrcView.getLayoutParams();
        cropSrcParams.width = scaledWidth;
        cropSrcParams.height = scaledHeight;
        cropSrcView.setLayoutParams(cropSrcParams);
        cropSrcView.setImageBitmap(Bitmap.createBitmap(decodeByteArray, 0, 0, decodeByteArray.getWidth(), decodeByteArray.getHeight(), matrix, true));
        FrameLayout.LayoutParams cropLayoutParams = (FrameLayout.LayoutParams) cropLayout.getLayoutParams();
        cropLayoutParams.height = scaledHeight;
        cropLayout.setLayoutParams(cropLayoutParams);
        scanView.setVisibility(View.VISIBLE);
        // An image taller than the screen gives the scan line equal top and bottom margins of half
        // the overflow each. For example, scaledHeight 2000 on a 1600 px screen gives 200 px
        // margins.
        if (scaledHeight > DPIUtil.getHeight()) {
            int h = (scaledHeight - DPIUtil.getHeight()) / 2;
            RelativeLayout.LayoutParams scanParams = (RelativeLayout.LayoutParams) scanView.getLayoutParams();
            scanParams.setMargins(0, h, 0, h);
            scanView.setLayoutParams(scanParams);
        }

        loadingCancelButton.setOnClickListener(new CloseClickListener(this));

        JDMtaUtils.sendExposureData(this, getClass().getName(), "Camera_Result", "", "CameraResult_LoadingExpo", "", "", "", "");
        tabStrip.pageChangeListener = new PageChangeListener(this);
        backTopView.setOnClickListener(new ScrollTopClickListener(this));
        pagerAdapter = new CategoryPagerAdapter(this);
        viewPager.setAdapter(this.pagerAdapter);
        tabStrip.setViewPager(viewPager);
        // Non-zero means the intent came from a crop, so a crop query is sent instead of the first
        // query.
        if (cropSourceFlag == 0) {
            fetchDataFirstTime();
        } else {
            isFromCropRefresh = true;
            fetchDataFromCropImg();
        }
    }

    @Override
    public void onClick(View view) {
        // The close button finishes the activity and logs the click; a tap on the loading frame
        // resets contentLayout when its count is 1; other ids do nothing.
        int id = view.getId();
        if (id != R.id.title_left_close_view) {
            if (id == R.id.photo_buy_loading_frame && contentLayout != null && contentLayout.getCount() == 1) {
                contentLayout.reset();
            }
        } else {
            finish();
            JDMtaUtils.onClickWithPageId(this, "CameraResult_CloseResult", getClass().getName(), "", this.mtaPageId, "Camera_Result");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Log.D) {
            Log.d("MMM", "=======>onStop()");
        }
        if (handler != null) {
            // Pending handler tasks are dropped first, then the buffered product exposures and the
            // impression urls are sent and cleared, so each record goes out once.
            handler.removeCallbacksAndMessages(null);
        }
        cropSourceFlag = 0;
        if (currentAdapter != null && impressionBuffer != null && impressionBuffer.length() > 0) {
            String imp = impressionBuffer.toString();
            // Every record ends in "&&&", so a buffer that does not end that way is dropped
            // unsent. For example, "a&&&b&&&" is sent as pageSessionKey + "#a&&&b".
            if (!imp.endsWith("&&&")) {
                impressionBuffer.setLength(0);
            } else {
                String records = imp.substring(0, imp.length() - "&&&".length());
                String pageId = pageSessionKey + "#";
                JDMtaUtils.sendExposureData(this, getClass().getName(), "Camera_Result", "", "CameraPurchase_ProductExpo", pageId + records, "", "", "");
                impressionBuffer.setLength(0);
            }
        }
        sendImpressions();
    }

    /**
     * Only the current tab's adapter is read. Its urls go into one JSON array of {"imp_url": url}
     * objects, and the list is emptied once the post call returns, so urls held by other tabs'
     * adapters stay there.
     */
    private void sendImpressions() {
        if (currentAdapter != null) {
            List<String> urls = currentAdapter.getImpUrls();
            if (urls != null && urls.size() != 0) {
                try {
                    JSONArray array = new JSONArray();
                    for (int i = 0; i < urls.size(); i++) {
                        JSONObject object = new JSONObject();
                        object.put("imp_url", urls.get(i));
                        array.put(object);
                    }
                    ScanHttpUtils.postJsonArray("https://impressions.example/dsp/batchnp", array);
                    currentAdapter.getImpUrls().clear();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the live buffer, not a copy, so whatever callers append is what onStop sends.
     */
    public final StringBuilder getLogBuilder() {
        return impressionBuffer;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (Log.D) {
            Log.d("MMM", "=======>onDestroy()");
        }
        isDestroyed = true;
        // The popup goes with the activity.
        if (tipPopup != null) {
            tipPopup.dismiss();
            tipPopup = null;
        }
        // The preview is recycled here and must not be drawn after this.
        if (previewBitmap != null) {
            previewBitmap.recycle();
        }
    }

    @Override
    protected void onResume() {
        // A page view is sent on each resume, so returning from another screen counts again.
        super.onResume();
        JDMtaUtils.sendPagePv(this, getClass().getName(), imagePath + "&&&" + this.mtaPageId, "Camera_Result", "");
    }

    //第一次请求
    public final void fetchDataFirstTime() {
        if (Log.D) {
            Log.d("MMM", "getDataFirstTime");
        }
        // isFirstQuery 1, with no request type and no category, sex or tertiary id.
        fetchData(1, -1, -1, -1, -1, -1);
    }

    public final void fetchDataFromCropImg() {
        if (Log.D) {
            Log.d("MMM", "getDataFromCropImg");
        }
        // The old request is stopped, and the crop box is read from the drag view before
        // resetState runs; the type 5 answer then makes this crop the default through
        // resetMainBodyRectangle.
        if (pendingRequest != null) {
            pendingRequest.stop();
        }
        mainBodyRect = cropDragView.getCropRect(scale);
        isFromCropRefresh = true;
        cropSourceFlag = 1;
        resetState();
        fetchData(0, 5, -1, -1, -1, -1);
    }

    public final void requestCategory(int mainCategoryId, int subCategoryId, int sexId, int tertiaryCategoryId) {
        if (Log.D) {
            Log.d("MMM", "getDataFromHotCategory");
        }
        if (Log.D) {
            Log.d("MMM", "=======>addLoadingFloor");
        }
        // A loading row goes to the top of the category's list unless one is already there; then
        // the query is by subcategory when subCategoryId is positive, else by sex when sexId is 0
        // or more. With neither, only the loading row is added.
        if (mainCategoryIndexMap.get(mainCategoryId) >= 0) {
            PhotoBuyAdapter adapter = pagerAdapter.productAdapters.get(mainCategoryIndexMap.get(mainCategoryId));
            if (adapter != null) {
                List<PhotoBuyProductEntity> list = adapter.entities;
                if (list == null || list.size() <= 0 || list.get(0).isFooterEntity() != 1) {
                    PhotoBuyProductEntity photoBuyProductEntity = new PhotoBuyProductEntity();
                    photoBuyProductEntity.setIsFooterEntity(1);
                    photoBuyProductEntity.setFooterType(0);
                    if (list != null) {
                        list.add(0, photoBuyProductEntity);
                    }
                    // The adapter refresh is posted, so the view update runs from the main
                    // thread's queue after this call.
                    post(new AddLoadingFloorRunnable(this, adapter));
                }
            }
        }
        if (subCategoryId > 0) {
            if (Log.D) {
                Log.d("MMM", "getDataFromHotCategory subCategoryId : " + subCategoryId);
            }
            // Argument order is isFirstQuery, requestType, mainCategoryId, subCategoryId,
            // tertiaryCategoryId, sexId.
            fetchData(0, 3, mainCategoryId, subCategoryId, tertiaryCategoryId, -1);
        } else if (sexId >= 0) {
            if (Log.D) {
                Log.d("MMM", "getDataFromHotCategory sexId : " + sexId);
            }
            fetchData(0, 3, mainCategoryId, -1, tertiaryCategoryId, sexId);
        }
    }

    public final void queryProducts(int mainCategoryId, int sexId, PhotoBuyFilterEntity filterEntity) {
        if (Log.D) {
            Log.d("MMM", "getDataFromFilter");
        }
        // Type 1 for the main category with the filter entity attached, which also turns on the
        // loading effect in requestProducts.
        requestProducts(0, 1, mainCategoryId, -1, -1, sexId, filterEntity);
    }

    /**
     * Request types used in this class are 1 for a category page or filter, 2 for a main-body
     * reset, 3 for a subcategory or sex, 5 for a crop, and -1 for the first query; -1 in an id
     * argument means not set.
     */
    public final void fetchData(int isFirstQuery, int requestType, int mainCategoryId, int subCategoryId, int tertiaryCategoryId, int sexId) {
        requestProducts(isFirstQuery, requestType, mainCategoryId, subCategoryId, tertiaryCategoryId, sexId, null);
    }

    private void requestProducts(final int isFirstQuery, final int requestType, final int mainCategoryId, int subCategoryId, int tertiaryCategoryId, int sexId, PhotoBuyFilterEntity filterEntity) {
        // Without image bytes nothing happens, and isLoading is left as it was. The listener gets
        // every argument, so it can tell which tab and which filter the answer belongs to.
        if (imageBytes != null && imageBytes.length > 0) {
            isLoading = true;
            if (filterView != null) {
                filterView.setLoading(true);
            }
            HttpSetting newHttpSetting = new HttpSetting();
            newHttpSetting.setUseFastJsonParser(true);
            newHttpSetting.setFunctionId("photoBuyQueryInfo");
            newHttpSetting.setHost(HostConfig.getInstance().getHost("ngw_host"));
            newHttpSetting.setPost(true);
            newHttpSetting.setConnectTimeout(20000);
            newHttpSetting.setReadTimeout(20000);
            // effect is 1 for a crop, a main-body reset, a filter query or a retry flagged by
            // prepareRetry; forceRefresh is cleared at once, so the flag covers only this request.
            int effect = (requestType == 5 || requestType == 2 || filterEntity != null || forceRefresh) ? 1 : 0;
            forceRefresh = false;
            newHttpSetting.setEffect(effect);
            newHttpSetting.setListener(new PhotoBuyQueryListener(this, isFirstQuery, requestType, subCategoryId, sexId, mainCategoryId, tertiaryCategoryId, filterEntity));
            pendingRequest = getHttpGroupaAsynPool().add(newHttpSetting);
        }
    }

    /**
     * Writes the "left,top|right,bottom" form that parseMainBodyRect reads, for example
     * "10,20|300,400"; null gives "".
     */
    static String rectangleToString(PhotoBuyMainBodyRectangleEntity photoBuyMainBodyRectangleEntity) {
        if (photoBuyMainBodyRectangleEntity == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(photoBuyMainBodyRectangleEntity.getLeft());
        sb.append(",");
        sb.append(photoBuyMainBodyRectangleEntity.getTop());
        sb.append("|");
        sb.append(photoBuyMainBodyRectangleEntity.getRight());
        sb.append(",");
        sb.append(photoBuyMainBodyRectangleEntity.getBottom());
        return sb.toString();
    }

    @Override
    public final void selectMainBody(final String rect) {
        // The point marked selected is hidden, its index is kept for resetToMainBody and the crop
        // box is animated to rect; every other point is shown again.
        if (hasMainBodyPoints()) {
            for (int i = 0; i < mainBodyPoints.size(); i++) {
                MainBodyPointView pointView = mainBodyPoints.get(i);
                if (pointView.isSelectedPoint()) {
                    selectedBodyIndex = i;
                    pointView.setVisibility(View.GONE);
                    mainBodyRect = rect;
                    animateToMainBody();
                } else {
                    pointView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public final void hideMainBodyPoints() {
        if (hasMainBodyPoints()) {
            for (int i = 0; i < mainBodyPoints.size(); i++) {
                mainBodyPoints.get(i).hidePoint();
            }
        }
    }

    @Override
    public final void showMainBodyPoints() {
        if (hasMainBodyPoints()) {
            for (int i = 0; i < mainBodyPoints.size(); i++) {
                mainBodyPoints.get(i).showPoint();
            }
        }
    }

    @Override
    public final void resetToMainBody() {
        // The chosen body's rectangle becomes both the current and the default rectangle before a
        // type 2 query; mainBodyRectangles must be set and selectedBodyIndex must lie within it.
        mainBodyRect = defaultMainBodyRect = rectangleToString(mainBodyRectangles.get(selectedBodyIndex));
        mainCategoryIdOffset = 0;
        fetchData(0, 2, -1, -1, -1, -1);
    }

    public final String getExposureParam() {
        return imagePath;
    }

    @Override
    public final String getMtaPageId() {
        return mtaPageId;
    }

    private boolean hasMainBodyPoints() {
        return mainBodyPoints != null && mainBodyPoints.size() > 0;
    }

    final void animateToMainBody() {
        // The crop fields are set from mainBodyRect first. The two animators run from the box
        // centre to its right and bottom edges together over 300 ms, and CropAnimatorListener gets
        // the centre to work from.
        parseMainBodyRect(mainBodyRect);
        int centerX = (cropRight + cropLeft) / 2;
        int right = cropRight;
        int centerY = (cropBottom + cropTop) / 2;
        int bottom = cropBottom;
        cropDragView.setImageSize(scaledWidth, scaledHeight);
        ValueAnimator widthAnim = ValueAnimator.ofFloat((float) centerX, (float) right);
        ValueAnimator heightAnim = ValueAnimator.ofFloat((float) centerY, (float) bottom);
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(300).play(widthAnim).with(heightAnim);
        animSet.start();

        widthAnim.addUpdateListener(new CropAnimatorListener(this, centerX, centerY));
    }

    private void parseMainBodyRect(String mainBodyRect) {
        boolean valid;
        // Empty input leaves the crop fields unchanged, and a malformed string throws from split
        // or parseFloat. For example, "100,200|500,800" with scale 0.5 gives a crop from 50,100 to
        // 250,400.
        if (!TextUtils.isEmpty(mainBodyRect)) {
            String[] split = mainBodyRect.split("\\|");
            rectLeft = (int) Float.parseFloat(split[0].split(",")[0]);
            rectTop = (int) Float.parseFloat(split[0].split(",")[1]);
            rectRight = (int) Float.parseFloat(split[1].split(",")[0]);
            rectBottom = (int) Float.parseFloat(split[1].split(",")[1]);
            cropLeft = (int) (((float) rectLeft) * scale);
            cropTop = (int) (((float) rectTop) * scale);
            cropRight = (int) (((float) rectRight) * scale);
            cropBottom = (int) (((float) rectBottom) * scale);

            valid = cropLeft >= 0 && cropLeft <= screenWidth && cropTop >= 0 && cropTop <= screenHeight && cropRight >= 0 && cropRight <= screenWidth && cropBottom >= 0 && cropBottom <= screenHeight && cropRight >= cropLeft && cropBottom >= cropTop;
            // A box outside the screen, or one with right before left or bottom above top, falls
            // back to the whole scaled image.
            if (!valid) {
                cropLeft = 0;
                cropTop = 0;
                cropRight = scaledWidth;
                cropBottom = scaledHeight;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // 在裁剪图上为每个主体添加可点选的标记点
    void addMainBodyPoints() {
        // Points appear only when there are two or more bodies.
        if (mainBodyRectangles != null && mainBodyRectangles.size() >= 2) {
            mainBodyPoints = new ArrayList<>();
            for (int i = 0; i < mainBodyRectangles.size(); i++) {
                PhotoBuyMainBodyRectangleEntity entity = mainBodyRectangles.get(i);
                int marginLeft;
                int marginTop;
                try {
                    parseMainBodyRect(entity.toString());
                    // Centres the 40-unit marker on the box. For example, left 50 and right 250
                    // with a 40 px marker give marginLeft (50 + 250 - 40) / 2 = 130.
                    marginLeft = (cropLeft + cropRight - DPIUtil.getWidthByDesignValue720(40)) / 2;
                    marginTop = (cropTop + cropBottom - DPIUtil.getWidthByDesignValue720(40)) / 2;
                } catch (Exception e) {
                    if (Log.D) {
                        Log.v(logTag, "addMainBodyPoint exception : " + e.toString());
                    }
                    // A rectangle that does not parse gets no point, so mainBodyPoints can be
                    // shorter than mainBodyRectangles.
                    continue;
                }
                MainBodyPointView pointView = new MainBodyPointView(this);
                // mainCategoryIdGroups is read at the same index, so it must be at least as long
                // as mainBodyRectangles.
                pointView.setCategoryId(firstMainCategoryId(mainCategoryIdGroups.get(i)));
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DPIUtil.getWidthByDesignValue720(40),
                        DPIUtil.getWidthByDesignValue720(40));
                params.setMargins(marginLeft, marginTop, 0, 0);
                pointView.setLayoutParams(params);
                pointView.setRectangle(entity.toString());
                pointView.setMainBodyListener(this);
                cropLayout.addView(pointView);
                pointView.requestLayout();
                // The first body starts as the shown one, so its point is hidden, as
                // selectMainBody does for a selected point.
                if (i == 0) {
                    pointView.setVisibility(View.GONE);
                }
                mainBodyPoints.add(pointView);
            }
            mainBodyPointsReady = true;
            // The loop left the crop fields on the last body, so they are set again from the
            // current rectangle.
            parseMainBodyRect(mainBodyRect);
        }
    }

    /**
     * One page per entry of mainCategories. Each page position keeps its product adapter and, once
     * destroyed, its scroll spot as "position_top", so a page the ViewPager rebuilds comes back
     * with the same list at the same place.
     */
    final class CategoryPagerAdapter extends PagerAdapter {
        SparseArray<PhotoBuyAdapter> productAdapters = new SparseArray<>();
        private SparseArray<String> scrollPositions = new SparseArray<>();
        Context context;
        final PhotoBuyActivity activity = PhotoBuyActivity.this;
        LayoutInflater inflater;

        private CategoryPagerAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }

        //摧毁当前item
        @Override
        public final void destroyItem(ViewGroup viewGroup, int position, Object obj) {
            int top = 0;
            if (Log.D) {
                Log.e("MMM", "destroyItem " + position);
            }
            if (obj instanceof LinearLayout) {
                LinearLayout linearLayout = (LinearLayout) obj;
                RecyclerView recyclerView = (RecyclerView) linearLayout.findViewById(R.id.listView);
                try {
                    View childAt = recyclerView.getChildAt(0);
                    if (childAt != null) {
                        top = childAt.getTop();
                    }
                    if (Log.D) {
                        Log.e("MMM", "top : " + top);
                    }
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {

                        // GridLayoutManager extends LinearLayoutManager, so grid pages pass this
                        // check. For example, item 12 whose top is 340 px above the list is stored
                        // as "12_-340".
                        String scrollPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition() + "_" + top;
                        scrollPositions.put(position, scrollPosition);
                    }
                } catch (Exception ignored) {

                }
            }
            // The view is removed even when saving the scroll spot fails.
            if (obj instanceof View) {
                viewGroup.removeView((View) obj);
            }
        }

        //每个item调用
        @Override
        public final Object instantiateItem(ViewGroup viewGroup, int pos) {
            if (Log.D) {
                Log.e("MMM", "instantiateItem " + pos);
            }
            // The ViewPager also builds neighbour pages, so this holds the last page built, which
            // is not always the one on screen.
            currentPagePosition = pos;
            PhotoBuyAdapter adapter;
            // First build of this position: a list holding only the loading row, a cleared filter
            // bar and a type 1 query for the tab's category.
            if (productAdapters.indexOfKey(pos) < 0) {
                if (filterView != null) {
                    filterView.clearFilter();
                }
                adapter = new PhotoBuyAdapter(context, createLoadingFooterList(), mainCategories.get(pos).getMainCategoryId(), pos, categoryType, sourceType, modelType);
                adapter.setTrackParams(mainCategories.get(pos).getMainCategoryName(), categoryCode);
                productAdapters.put(pos, adapter);
                if (Log.D) {
                    Log.d("MMM", "getDataFromMainCategory");
                }
                fetchData(0, 1, mainCategories.get(pos).getMainCategoryId(), -1, -1, -1);
                if (Log.D) {
                    Log.e("MMM", "not find adapter");
                }
            } else {
                // Rebuilt page: the same adapter, so the loaded products stay, and the filter bar
                // gets this tab's cached filter back.
                adapter = productAdapters.get(pos);
                if (filterView != null) {
                    if (filterByPosition.get(pos) != null) {
                        filterView.setFilter(filterByPosition.get(pos));
                    } else {
                        filterView.clearFilter();
                    }
                    if (Log.D) {
                        Log.e("MMM", "find adapter");
                    }
                }

                if (!(mainCategories == null || mainCategories.get(pos) == null)) {
                    mainCategoryIdSelected = mainCategories.get(pos).getMainCategoryId();
                    if (Log.D) {
                        Log.e("ZWZW", "viewpager mainCategoryIdSelected :" + mainCategoryIdSelected);
                    }
                }
            }
            LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.photo_buy_list_view, viewGroup, false);
            RecyclerView recyclerView = (RecyclerView) linearLayout.findViewById(R.id.listView);
            recyclerView.addOnScrollListener(new PhotoBuyScrollListener(this));
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
            // Two columns, with the span of each row set by PhotoBuyGridSpanSizeLookup.
            gridLayoutManager.setSpanSizeLookup(new PhotoBuyGridSpanSizeLookup(this, adapter, gridLayoutManager));
            SpacingItemDecoration itemSpacingDecoration = new SpacingItemDecoration(DPIUtil.dip2px(10.0f), DPIUtil.dip2px(10.0f), DPIUtil.dip2px(15.0f));
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.addItemDecoration(itemSpacingDecoration);
            recyclerView.setAdapter(adapter);
            recyclerViews.put(pos, recyclerView);
            viewGroup.addView(linearLayout);
            try {
                if (scrollPositions.indexOfKey(pos) >= 0) {
                    String scrollPosition = scrollPositions.get(pos);
                    // '_' is the separator written in destroyItem. For example, "12_-340" gives
                    // position 12 and offset -340.
                    int position = Integer.parseInt(scrollPosition.substring(0, scrollPosition.indexOf('_')));
                    // A saved position past the end of the current list is skipped, as happens
                    // when the list has been replaced by a shorter one.
                    if (position < recyclerView.getAdapter().getItemCount()) {
                        int offset = Integer.parseInt(scrollPosition.substring(scrollPosition.indexOf('_') + 1));
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                            linearLayoutManager.scrollToPositionWithOffset(position, offset);
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            return linearLayout;
        }

        @Override
        public final boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        // 裁剪、切换主体后（resetState放弃了各页的列表，应答只保留第0页的适配器）页面按新的类目重建
        @Override
        public final int getItemPosition(Object obj) {
            RecyclerView recyclerView = (RecyclerView) ((View) obj).findViewById(R.id.listView);
            // SparseArray.indexOfValue compares by reference, so only the very RecyclerView and
            // adapter objects still held count as current.
            return recyclerViews.indexOfValue(recyclerView) < 0 || productAdapters.indexOfValue((PhotoBuyAdapter) recyclerView.getAdapter()) < 0 ? POSITION_NONE : POSITION_UNCHANGED;
        }

        @Override
        public final int getCount() {
            // Reads mainCategories directly, so any change to that list must be followed by
            // notifyDataSetChanged on this adapter.
            return mainCategories.size();
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            String title;
            if (mainCategories == null || mainCategories.get(position) == null || mainCategories.get(position).getMainCategoryName() == null) {
                title = "";
            } else {
                title = mainCategories.get(position).getMainCategoryName();
                // A title longer than four characters keeps three plus "..."; for example "abcdef"
                // shows as "abc...", while a four-character title stays whole.
                if (!TextUtils.isEmpty(title) && title.length() > 4) {
                    title = title.substring(0, 3) + "...";
                }
            }
            return title;
        }

    }

    private static String firstMainCategoryId(List<PhotoBuyMainCategoryIdEntity> list) {
        // Null entries, empty ids and "0" are skipped; no usable id gives "".
        if (list == null || list.size() <= 0) {
            return "";
        }
        for (int i = 0; i < list.size(); i++) {
            PhotoBuyMainCategoryIdEntity photoBuyMainCategoryIdEntity = list.get(i);
            if (photoBuyMainCategoryIdEntity != null && !TextUtils.isEmpty(photoBuyMainCategoryIdEntity.mainCategoryId) && !photoBuyMainCategoryIdEntity.mainCategoryId.equals("0")) {
                return photoBuyMainCategoryIdEntity.mainCategoryId;
            }
        }
        return "";
    }

    public static String joinIndexes(SparseIntArray sparseIntArray) {
        StringBuilder sb = new StringBuilder();
        // Looks up keys 0 to size - 1 and joins their values with '|'. For example, {0: 5, 1: 7}
        // gives "5|7"; an empty array gives "".
        for (int i = 0; i < sparseIntArray.size(); i++) {
            sb.append(sparseIntArray.get(i));
            sb.append('|');
        }
        if (sb.toString().length() <= 0) {
            return "";
        }
        return sb.toString().substring(0, sb.toString().length() - 1);
    }

    /*
     * Members PhotoBuyQueryListener and its tasks use. The statics taking the activity are called
     * on the request's thread, so whatever touches views is posted to the main thread.
     */

    // 请求失败：可以再次请求，显示网络错误提示
    static void onQueryFailed(PhotoBuyActivity activity) {
        // isLoading is cleared at once, and the error view is posted to the main thread.
        activity.isLoading = false;
        activity.post(new NetworkErrorTask(activity));
    }

    /**
     * Keeps whether the failed query was the first one, so that retry() sends the same kind again.
     */
    static void keepFailedQuery(PhotoBuyActivity activity, int isFirstQuery) {
        activity.failedQueryIsFirst = isFirstQuery;
    }

    // 返回数据无法使用：显示出错提示
    static void showErrorView(PhotoBuyActivity activity) {
        activity.post(new ErrorRunnable(activity));
    }

    /**
     * The first url the server gives for the photo is saved with the search in the history. The
     * history screen loads the thumbnail from it.
     */
    static void recordImageUrl(PhotoBuyActivity activity, String imageUrl) {
        // The url is marked loaded even when history was already recorded.
        activity.imgUrlLoaded = true;
        if (!activity.hasRecordedHistory) {
            activity.saveSearchRecord(imageUrl);
        }
    }

    // 显示文案提示
    static void showPopupWindow(PhotoBuyActivity activity, String copywriting) {
        activity.post(new ShowTipTask(activity, copywriting));
    }

    /**
     * A crop refresh (type 5): the user's crop becomes the rectangle of record, so this request and
     * the later ones send it.
     */
    static void resetMainBodyRectangle(PhotoBuyActivity activity) {
        activity.useUserRectangle = false;
        activity.defaultMainBodyRect = activity.mainBodyRect;
    }

    /**
     * After each answer the filter can be tapped again, and the filter bar shows the cached filter
     * of the selected tab: building a neighbour page clears the bar.
     */
    static void onFilterRefresh(PhotoBuyActivity activity) {
        activity.isLoading = false;
        // Uses currentPage, the selected tab, not currentPagePosition, which changes whenever a
        // neighbour page is built.
        PhotoBuyFilterEntity entity = activity.filterByPosition.get(activity.currentPage);
        if (activity.filterView != null && entity != null) {
            activity.filterView.setFilter(entity);
        }
    }

    // 刷新当前列表，底部项显示新的状态
    static void updateFooter(PhotoBuyActivity activity) {
        if (activity.currentAdapter != null) {
            activity.currentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Scrolls the selected tab's list so that the row of the given sku comes into view. A sku that
     * is not in the list leaves the list where it is.
     */
    static void scrollToSku(PhotoBuyActivity activity, PhotoBuyAdapter adapter, String sku) {
        // Does nothing until the selected tab's list is built; sku must not be null.
        RecyclerView recyclerView = activity.recyclerViews.get(activity.currentPage);
        if (recyclerView == null || adapter.entities == null) {
            return;
        }
        for (int i = 0; i < adapter.entities.size(); i++) {
            if (sku.equals(adapter.entities.get(i).getSku())) {
                recyclerView.scrollToPosition(i);
                return;
            }
        }
    }

    // 主体框动画第一次结束后，移动裁剪区域使主体在显示区域内
    static void onCropFinished(PhotoBuyActivity activity) {
        // isCropFinished marks that the first box animation has ended.
        activity.isCropFinished = true;
        activity.translateCropLayout();
    }

    // 无数据页的重试：请求带加载效果
    static void prepareRetry(PhotoBuyActivity activity) {
        // Read and cleared by the next requestProducts call.
        activity.forceRefresh = true;
    }

    /**
     * Sends the failed query again: the first query when that one failed, otherwise the selected
     * category's page. The scan line runs while it loads.
     */
    void retry() {
        // The loading frame, scan line and cancel button are shown before the query goes out.
        hideErrorLayouts();
        loadingFrame.setVisibility(View.VISIBLE);
        scanView.setVisibility(View.VISIBLE);
        loadingCancelButton.setVisibility(View.VISIBLE);
        if (failedQueryIsFirst == 1) {
            fetchDataFirstTime();
        } else {
            // the selected tab's category: a new tab's page failed before any answer named it
            fetchData(0, 1, mainCategoryIds.get(currentPage, mainCategoryIdSelected), -1, -1, -1);
        }
    }

    /**
     * The wares past the first 20 go to the current list, which shows them when its search-more
     * row is tapped. A copy is kept, because overflowWares is refilled by the next response.
     */
    void showOverflowWares() {
        if (currentAdapter != null) {
            currentAdapter.products = new ArrayList<>(overflowWares);
        }
    }
}
