/*
 * Takes a scanned or typed barcode, either hands it straight back to the calling screen or stores
 * it and looks it up, and shows the outcome. processBarcodeScanned returns the content with
 * RESULT_OK and finishes the activity in the callback modes, or saves a BarcodeRecord and calls
 * fetchProductInfo, which queues a wareIdByBarCodeList request whose response goes to a
 * BarcodeResultListener built with this handler, the record and the page name. The static helpers
 * take a handler and act on its fields: they save records, post runnables to the activity, report
 * events, and on the photo-buy tab build, animate and bind a ScanPopupView. popupView must be set
 * before the bind and show helpers run; hidePopupView clears it and stops popupAnimator.
 */
package com.jd.lib.scan.barcode;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.scan.R;
import com.jd.lib.scan.barcode.upc.UpcProductListActivity;
import com.jd.lib.scan.entity.PhotoBuyProductEntity;
import com.jd.lib.scan.lib.zxing.client.android.CaptureActivity;
import com.jd.lib.scan.lib.zxing.client.android.control.ScreenUtil;
import com.jd.lib.scan.photobuy.widget.ScanPopupView;
import com.jd.lib.scan.capture.AnimatorHelper;
import com.jd.lib.scan.capture.CaptureUtils;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.cleanmvp.common.BaseEvent;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.database.table.ScanCodeTable;
import com.weltetia.common.entity.BarcodeRecord;
import com.weltetia.common.entity.Product;
import com.weltetia.common.lbs.LocManager;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.config.Configuration;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;
import com.weltetia.jdsdk.utils.FontsUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 条码处理相关逻辑
 */
public class BarcodeScanHandler {
    /**
     * When non-empty, each of the three return-to-caller branches in processBarcodeScanned also
     * posts a BaseEvent carrying this name and the raw result on the default EventBus. It is
     * static, so every handler shares it.
     */
    public static String eventName;

    /**
     * The host's type picks the branches: a CaptureActivity enables popups and the
     * return-to-caller modes, while a BarcodeInputActivity always takes the store-and-look-up
     * path.
     */
    BaseActivity  activity;
     /**
      * Created in showScanResult on the photo-buy tab; the bind, show and record-popup helpers
      * read it directly, so it must be non-null when they run.
      */
     ScanPopupView popupView;
     /**
      * Stopped here only in hidePopupView, where its listeners are removed before cancel so
      * cancelling triggers none of them.
      */
     Animator      popupAnimator;

    /**
     * Stored by scanWithCallback just before the lookup it belongs to is started.
     */
    BarcodeActivity.BarcodeResultCallback resultCallback;


    /** 商品详情 */
    public static String itemInfoKey ="itemInfo";

     /** 订单查询 */
    public static String orderInfoKey = "orderInfo";

    /** 白名单系列 */
    public static String notInWhitelistKey = "notinwhitelist";

    public static String othersInWhitelistKey = "othersinwhitelist";

    public static String textKey = "text";

    public static String jsKey = "js";

    public static String loginKey = "loginin";

    public static String financePayKey = "FinancePay";

    public static String tokenKey = "token";

    public static String hdKey = "hd";

    public static String jumpKey = "jump";

    public static String jdrouteKey = "jdroute";

    public static String upcKey = "upc";

    public static String openAppKey = "openapp";

    /**
     * Debug lines under this tag are written only when Log.D is true; the order-scan and Sam
     * branches log under a separate tag.
     */
    static String logTag = "BundleScan_" + BarcodeScanHandler.class.getSimpleName();

    /**
     * On the red-packet capture tab, the result shows in a ScanPopupView created with 4 and
     * displayed on the UI thread. Elsewhere the record shows in the scan result dialog.
     */
    static void showScanResult(BarcodeScanHandler handler, BarcodeRecord record) {
        if (handler.isCaptureScanMode()) {
            // The popup is created here, before the UI task runs, because the task is given only
            // the handler and the record.
            handler.popupView = new ScanPopupView(handler.activity, 4);
            handler.activity.runOnUiThread(new RecordPopupShowTask(handler, record));
        } else {
            handler.postResultDialog(record);
        }
    }

    /**
     * Lets callers outside this class reach saveProductRecord through a handler reference.
     */
    static void saveRecordWithProduct(BarcodeScanHandler handler, BarcodeRecord record, Product product) {
        handler.saveProductRecord(record, product);
    }

    /**
     * The message and record are handed to ResultMessageTask and queued through the activity's
     * post.
     */
    static void postResultMessage(BarcodeScanHandler handler, BarcodeRecord record, String message) {
        handler.activity.post(new ResultMessageTask(handler, message, record));
    }

    /**
     * Wires the popup's action view to the link only when the current holder is a LinkViewHolder;
     * any other holder leaves the popup without a link click handler.
     */
    static void bindLinkPopupClick(BarcodeScanHandler handler, String link) {
        ScanPopupView.LinkViewHolder holder = null;
        if (handler.popupView.getPopupHolder() instanceof ScanPopupView.LinkViewHolder) {
            holder = (ScanPopupView.LinkViewHolder) handler.popupView.getPopupHolder();
        }
        if (holder != null) {
            holder.actionView.setOnClickListener(new LinkPopupClickListener(handler, link));
        }
    }

    /**
     * Opens UpcProductListActivity with the list under "upcList"; the raw list must hold
     * Parcelable items for the bundle to carry them.
     */
    static void startUpcProductList(BarcodeScanHandler handler, ArrayList upcList) {
        Intent intent = new Intent(handler.activity, UpcProductListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("upcList", upcList);
        intent.putExtras(bundle);
        handler.activity.startActivity(intent);
    }

    /**
     * The popup is wrap-content and centred horizontally. It starts with a negative 130
     * top margin (the popup's height) and slides down by 281, both scaled from a 750-wide design.
     * The 3000 ms dismissal is scheduled even when there is no container to add it to.
     */
    static void showRecordPopup(BarcodeScanHandler handler, BarcodeRecord record) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = -ScreenUtil.scale750(130);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        CaptureUtils.vibrate(handler.activity);
        // The slide ends at an absolute translationY, so with the -130 margin the popup's top
        // settles 151 design units below the container top wherever the animation starts.
        AnimatorHelper.animateFloat(handler.popupView, "translationY", handler.popupView.getTranslationY(),
                ScreenUtil.scale750(281));
        handler.activity.post(new RecordPopupTimeoutTask(handler), 3000);
        // The cast needs a CaptureActivity host; showScanResult creates the popup only after
        // isCaptureScanMode has confirmed that.
        RelativeLayout container = ((CaptureActivity) handler.activity).getPopupContainer();
        if (container != null) {
            container.addView(handler.popupView, params);
        }
        // The click listener is bound after the popup is added, and only when the holder is a
        // RecordViewHolder, which receives the record.
        ScanPopupView.RecordViewHolder holder = null;
        if (handler.popupView.getPopupHolder() instanceof ScanPopupView.RecordViewHolder) {
            holder = (ScanPopupView.RecordViewHolder) handler.popupView.getPopupHolder();
        }
        if (holder != null) {
            holder.actionView.setOnClickListener(new RecordPopupClickListener(handler, record));
        }
    }

    /**
     * Deletes the stored record, queues RecordDeletedTask, then reports the scan event with the
     * parameter and the record content joined by "&&&else&&&", so parameter p and content 690123
     * give "p&&&else&&&690123".
     */
    static void deleteRecordAndReport(BarcodeScanHandler handler, BarcodeRecord record, String eventParam) {
        ScanCodeTable.delBarcodeRecord(record);
        handler.activity.post(new RecordDeletedTask(handler));
        JDMtaUtils.sendCommonData(handler.activity, "Scan_Scan_Scan", eventParam + "&&&else&&&" + record.content, "",
                handler.activity, "", "ProductDetailActivity", "", "Scan_PV");
    }

    /**
     * The same event parameter is reported under the camera-shutter event on the photo-buy tab and
     * under the scan event elsewhere; the page ID is always the host activity's class name.
     */
    static void sendScanClick(BarcodeScanHandler handler, String eventParam) {
        if (handler.isCaptureScanMode()) {
            JDMtaUtils.onClickWithPageId(handler.activity, "CameraShutter_ScanSuccess",
                    handler.activity.getClass().getName(), eventParam, "Camera_Shutter");
        } else {
            JDMtaUtils.onClickWithPageId(handler.activity, "Scan_Scan_Scan", handler.activity.getClass().getName(),
                    eventParam, "Scan_PV");
        }
    }

    /**
     * Unlike showScanResult, this does not create popupView, so it must already be set when
     * LargePopupShowTask runs.
     */
    static void runShowPopupOnUi(BarcodeScanHandler handler) {
        handler.activity.runOnUiThread(new LargePopupShowTask(handler));
    }

    /**
     * Same layout as the record popup but with larger offsets: a negative 240 margin, a 394 slide
     * and dismissal after 3000 ms.
     */
    static void showLargePopup(BarcodeScanHandler handler) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = -ScreenUtil.scale750(240);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        CaptureUtils.vibrate(handler.activity);
        // The same arithmetic as the record popup gives a final top of -240 plus 394, which is 154
        // design units below the container top.
        AnimatorHelper.animateFloat(handler.popupView, "translationY", handler.popupView.getTranslationY(),
                ScreenUtil.scale750(394));
        handler.activity.post(new LargePopupTimeoutTask(handler), 3000);
        RelativeLayout container = ((CaptureActivity) handler.activity).getPopupContainer();
        if (container != null) {
            container.addView(handler.popupView, params);
        }
    }

    /**
     * Queues InfoErrorDialogRunnable on the activity; nothing is saved or reported here.
     */
    static void postEmptyResult(BarcodeScanHandler handler) {
        handler.activity.post(new InfoErrorDialogRunnable(handler));
    }

    public BarcodeScanHandler(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Unlike processBarcodeScanned, this does not insert the record into ScanCodeTable before
     * starting the lookup.
     */
    public final void scanWithCallback(BarcodeRecord record, final String pageName, BarcodeActivity.BarcodeResultCallback callback) {
        this.resultCallback = callback;
        fetchProductInfo(record, pageName);
    }

    /**
     * 上传条码信息
     */
    void fetchProductInfo(BarcodeRecord recordInfo, final String pageName) {
        // A null record sends no request and the method does nothing.
        if (recordInfo != null) {
            // One attempt is made against the barcode host, allowing 5 seconds to connect and 10
            // seconds to read, with the fast JSON parser.
            HttpSetting httpSetting = new HttpSetting();
            httpSetting.setFunctionId("wareIdByBarCodeList");
            httpSetting.setUseFastJsonParser(true);
            httpSetting.setHost(Configuration.getBarcodeHost());
            httpSetting.setReadTimeout(10000);
            httpSetting.setConnectTimeout(5000);
            httpSetting.setAttempts(1);
            httpSetting.putJsonParam("barcode", recordInfo.content);
            JSONObject jsonObject = new JSONObject();
            // Coordinates are sent as strings built from LocManager's current longitude and
            // latitude; if a put fails, the trace is printed and geo is sent with whatever was
            // added.
            try {
                jsonObject.put("lng", LocManager.longi + "");
                jsonObject.put("lat", LocManager.lati + "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            httpSetting.putJsonParam("geo", jsonObject);
            httpSetting.setEffect(isCaptureScanMode() ? 0 : 1);
            // The listener is given this handler, the record and pageName, so the response can be
            // matched to the record that was scanned.
            httpSetting.setListener(new BarcodeResultListener(this, recordInfo, pageName));
            // The request goes into the activity's asynchronous pool, so this method returns
            // before any response arrives.
            activity.getHttpGroupaAsynPool().add(httpSetting);
        }
    }

    /**
     * The dialog is not shown from the caller; a ResultDialogRunnable with the record is posted to
     * the activity instead.
     */
    final void postResultDialog(BarcodeRecord record) {
        activity.post(new ResultDialogRunnable(this, record));
    }

    /**
     * True only for a CaptureActivity on its photo-buy tab. Every mode-dependent branch in this
     * class uses this test.
     */
    final boolean isCaptureScanMode() {
        return this.activity instanceof CaptureActivity && ((CaptureActivity) this.activity).isPhotoBuyTab();
    }

    public final void hidePopupView() {
        // The field is cleared for any host, but only a CaptureActivity also has its animator
        // stopped and its photo popup removed.
        popupView = null;
        if (activity instanceof CaptureActivity) {
            if (Log.D) {
                Log.v(logTag, "hidePopupViewAndCancelAnimator animator = " + popupAnimator);
            }
            if (popupAnimator != null) {
                popupAnimator.removeAllListeners();
                popupAnimator.cancel();
                popupAnimator = null;
            }

            ((CaptureActivity) activity).removePhotoPopup();
        }
    }

    /**
     * 更新条码记录（初始查询返回）
     */
    void saveProductRecord(BarcodeRecord recordInfo, Product product) {

        // A null record is ignored: nothing is saved and no toast is posted.
        if (recordInfo != null) {

            // With a product, the record takes its image URL and JD price; without one, a blank
            // name becomes the barcode_no_data text, while a name already set, such as one from
            // saveRecordWithName, is kept.
            if (product != null) {
                recordInfo.setProduct(product);
                recordInfo.imageUrl = product.getImageUrl();
                recordInfo.productPrice = product.getJdPrice();
            } else {
                if (TextUtils.isEmpty(recordInfo.getProductName())) {
                    recordInfo.setProductName(activity.getResources().getString(R.string.barcode_no_data));
                }
            }

            // The name is read after any fallback has been applied and goes with the product to
            // ProductToastRunnable, which is posted after the save.
            String productName = recordInfo.getProductName();
            ScanCodeTable.insertOrUpdateBarcodeRecord(recordInfo);

            activity.post(new ProductToastRunnable(this, product, productName));
        }
    }

    /**
     * Setting the name first means saveProductRecord, called without a product, keeps it instead
     * of substituting barcode_no_data.
     */
    final void saveRecordWithName(BarcodeRecord record, String productName) {
        record.setProductName(productName);
        saveProductRecord(record, null);
    }

    public final void processBarcodeScanned(String result, String scanType, String pageName) {
        // Earlier results on the capture screen are cleared before the new scan is handled.
        if (activity instanceof CaptureActivity) {
            ((CaptureActivity) activity).clearScanResults();
        }

        // The record holds only content and format here. A CaptureActivity with no flag at 1 and
        // needCallback other than 0, or any other host type, matches no branch below, so the scan
        // is dropped.
        BarcodeRecord recordInfo = new BarcodeRecord();
        recordInfo.content = result;
        recordInfo.format = scanType;
        if (Log.D) {
            Log.d(logTag, " processBarcodeScanned-->> getContent : " + recordInfo.content);
            Log.d(logTag, " processBarcodeScanned-->> getFormat : " + recordInfo.format);
        }

        // Order scan, Sam and needCallback 1 are tested in that order. The first match returns the
        // content with RESULT_OK and finishes without storing a record.
        if (activity instanceof CaptureActivity && ((CaptureActivity) activity).isFromOrderScan == 1) {
            if (Log.D) {
                Log.d("MMM", "isFromOrderScan & setResult : " + recordInfo.content);
            }
            Intent intent = new Intent();
            intent.putExtra("content", result);//返回用
            activity.setResult(Activity.RESULT_OK, intent);
            // The result intent is set whether or not eventName is empty; only the EventBus post
            // depends on it.
            if (!TextUtils.isEmpty(eventName)) {
                EventBus.getDefault().post(new BaseEvent(eventName, result));
                if (Log.D) {
                    Log.d(logTag, "EventBus post : " + eventName);
                }
            }
            activity.finish();
        } else if (activity instanceof CaptureActivity && ((CaptureActivity) activity).isFromSam == 1) {
            if (Log.D) {
                Log.d("MMM", "isFromSam & setResult : " + recordInfo.content);
            }
            Intent intent = new Intent();
            intent.putExtra("content", result);//返回用
            activity.setResult(Activity.RESULT_OK, intent);
            if (!TextUtils.isEmpty(eventName)) {
                EventBus.getDefault().post(new BaseEvent(eventName, result));
                if (Log.D) {
                    Log.d(logTag, "EventBus post : " + eventName);
                }
            }
            activity.finish();
        } else if (activity instanceof CaptureActivity && ((CaptureActivity) activity).needCallback == 1) {
            if (Log.D) {
                Log.d(logTag, "needCallback & setResult");
            }
            Intent intent = new Intent();
            intent.putExtra("content", result);//返回用
            activity.setResult(Activity.RESULT_OK, intent);
            if (!TextUtils.isEmpty(eventName)) {
                EventBus.getDefault().post(new BaseEvent(eventName, result));
                if (Log.D) {
                    Log.d(logTag, "EventBus post : " + eventName);
                }
            }
            activity.finish();
        } else if (activity instanceof BarcodeInputActivity || (activity instanceof CaptureActivity && ((CaptureActivity) activity).needCallback == 0)) {
            // 插入记录
            ScanCodeTable.insertOrUpdateBarcodeRecord(recordInfo);
            // 发起商品信息查询
            fetchProductInfo(recordInfo, pageName);
        }
    }

    /**
     * Reads only the first wareInfoList entry. If scanDisabled is empty or not "0", the server
     * message becomes the record name. If it is "0" and both url and functionId are present, the
     * order-ok text is saved and the URL is opened. Every other case, including an empty list or a
     * null first entry, saves the order-error text; for example scanDisabled "0" with a url but an
     * empty functionId gives order-error.
     */
    static void handleOrderInfo(BarcodeScanHandler handler, BarcodeRecord record, JDJSONObject response) {
        JDJSONArray wareInfoList = response.optJSONArray("wareInfoList");
        if (wareInfoList != null && wareInfoList.size() != 0) {
            JDJSONObject wareInfo = wareInfoList.optJSONObject(0);
            if (wareInfo != null) {
                String scanDisabled = wareInfo.optString("scanDisabled");
                if (Log.D) {
                    Log.d(logTag, " handleOrderInfo -->> scanResult : " + scanDisabled);
                }
                if (TextUtils.isEmpty(scanDisabled) || !"0".equals(scanDisabled)) {
                    handler.saveRecordWithName(record, wareInfo.optString("message"));
                    return;
                }
                String tempUrl = wareInfo.optString("url");
                String functionId = wareInfo.optString("functionId");
                if (Log.D) {
                    Log.d(logTag, " handleOrderInfo -->> tempUrl : " + tempUrl + "| functionId:" + functionId);
                }
                if (!TextUtils.isEmpty(tempUrl) && !TextUtils.isEmpty(functionId)) {
                    // The record is saved before OpenUrlRunnable is queued, so the history holds
                    // the scan even if the page never opens.
                    handler.saveRecordWithName(record, handler.activity.getString(R.string.barcode_scan_order_ok));
                    handler.activity.post(new OpenUrlRunnable(handler, tempUrl));
                    return;
                }
            }
            handler.saveRecordWithName(record, handler.activity.getString(R.string.barcode_scan_order_error));
        } else {
            handler.saveRecordWithName(record, handler.activity.getString(R.string.barcode_scan_order_error));
        }
    }

    /**
     * Fills the product popup from the entry at index; an index at or past the list size, or a
     * holder that is not a ProductViewHolder, leaves the popup unchanged.
     */
    static void bindPhotoBuyProduct(BarcodeScanHandler handler, ArrayList productList, int index) {
        ScanPopupView.ProductViewHolder holder;
        if (handler.popupView.getPopupHolder() instanceof ScanPopupView.ProductViewHolder) {
            holder = (ScanPopupView.ProductViewHolder) handler.popupView.getPopupHolder();
        } else {
            holder = null;
        }
        if (index < productList.size() && holder != null) {
            PhotoBuyProductEntity entity = (PhotoBuyProductEntity) productList.get(index);
            if (entity != null) {
                holder.nameText.setText(entity.getWareName());
                JDDisplayImageOptions options = new JDDisplayImageOptions();
                options.setPlaceholder(17);
                // The image address is a fixed base followed by the entity's image path unchanged.
                JDImageUtils.displayImage("https://images.example/img/" + entity.getImageURL(), holder.imageView, options);
                // 无报价时隐藏价格符号
                if (entity.getPrice().equals(handler.activity.getString(R.string.no_quote))) {
                    holder.priceSymbolText.setVisibility(View.GONE);
                } else {
                    holder.priceSymbolText.setVisibility(View.VISIBLE);
                    FontsUtil.changeTextFont(holder.priceSymbolText);
                }
                // The price text is set in both cases, so the no-quote string is shown without a
                // currency sign.
                holder.priceText.setText(entity.getPrice());
                FontsUtil.changeTextFont(holder.priceText);
            }
            // The listener is bound even when the entry is null, in which case it receives a null
            // entity and the name, image and price stay as they were.
            holder.actionView.setOnClickListener(new PhotoBuyProductClickListener(handler, productList, entity));
        }
    }
}
