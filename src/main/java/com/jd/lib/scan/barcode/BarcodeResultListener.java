/*
 * Handles the server reply to one barcode lookup and routes the scan by the reply's "type" field.
 * onEnd parses the JSON and refetches on code "3". Otherwise it runs one branch per type: most
 * branches store the BarcodeRecord through ScanCodeTable, then open a page, show a popup, start an
 * activity, or fall back to owner.saveProductRecord with no product. UI work is posted to
 * owner.activity, or run on its UI thread, through small Runnable classes that hold this listener
 * and reach its owner through it. Replies that reach the end of the dispatch send a scan click
 * event, and for a BarcodeActivity with a result callback a NotifyAdapterRunnable is posted.
 */
package com.jd.lib.scan.barcode;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.jd.framework.json.JDJSON;
import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.scan.R;
import com.jd.lib.scan.router.ItemRouter;
import com.jd.lib.scan.barcode.upc.UpcProductListActivity;
import com.jd.lib.scan.entity.PhotoBuyProductEntity;
import com.jd.lib.scan.lib.zxing.client.android.control.TipsManager;
import com.jd.lib.scan.photobuy.widget.ScanPopupView;
import com.weltetia.common.controller.ShoppingBaseController;
import com.weltetia.common.database.table.ScanCodeTable;
import com.weltetia.common.entity.BarcodeRecord;
import com.weltetia.common.entity.JumpEntity;
import com.weltetia.common.entity.Product;
import com.weltetia.common.jump.JumpUtil;
import com.weltetia.common.jump.OpenAppJumpController;
import com.weltetia.common.login.LoginUserHelper;
import com.weltetia.common.unification.router.JDRouter;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;
import com.weltetia.jdsdk.widget.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Listener for a single lookup request; all three fields are fixed at construction and read by the
 * posted runnables through this instance.
 */
final class BarcodeResultListener implements HttpGroup.OnAllListener {
    final BarcodeScanHandler owner;
    /**
     * Updated and stored in place by most branches, so the saved row reflects the server's
     * classification of the scan.
     */
    final BarcodeRecord barcodeRecord;
    /**
     * Compared with "History" in the login branch and used as the first part of the scan click
     * event.
     */
    final String source;

    BarcodeResultListener(BarcodeScanHandler owner, BarcodeRecord barcodeRecord, String source) {
        this.owner = owner;
        this.barcodeRecord = barcodeRecord;
        this.source = source;
    }

    /**
     * fromHistory starts true and only the login branch can clear it. A null JSON skips the whole
     * dispatch and the click event, but the adapter notification at the end can still run.
     */
    public final void onEnd(HttpResponse response) {
        boolean fromHistory = true;
        // Tips are dismissed before anything else, so they are gone even on the early return for
        // code "3".
        TipsManager.getInstance().dismissTips();
        JDJSONObject json = response.getFastJsonObject();
        if (Log.D) {
            Log.d(BarcodeScanHandler.logTag, " -->> jsonObjectProxy:" + json);
        }

        if (json != null) {
            String code = json.optString("code");
            // Code "3" repeats the fetch with the same record and source and returns at once,
            // skipping type dispatch, the click event and the adapter notification.
            if (!TextUtils.isEmpty(code) && "3".equals(code)) {
                this.owner.fetchProductInfo(this.barcodeRecord, this.source);
                return;
            }

            String type = json.optString("type");
            JDJSONArray wareArray = json.optJSONArray("wareInfoList");
            // The product list is parsed for every reply, but only the tokenKey and itemInfoKey
            // branches read it.
            ArrayList products = Product.toList(wareArray, 1);
            if (Log.D) {
                Log.d(BarcodeScanHandler.logTag, " -->> jsonArray :" + wareArray);
            }

            // The tokenKey branch acts only when code is non-empty. It adds the first product to
            // the cart, relabels the record as item info and saves it with that product, or saves
            // it with no product when the list is empty.
            if (type != null && BarcodeScanHandler.tokenKey.equals(type)) {
                if (!TextUtils.isEmpty(code)) {
                    if (products != null && products.size() > 0) {
                        Product product = (Product) products.get(0);
                        ShoppingBaseController.addToCart(this.owner.activity, String.valueOf(product.getId()));
                        this.barcodeRecord.type = BarcodeScanHandler.itemInfoKey;
                        this.barcodeRecord.barcodeType = json.optString("barcodetype");
                        this.barcodeRecord.wareId = String.valueOf(product.getId());
                        this.owner.saveProductRecord(this.barcodeRecord, product);
                    } else {
                        this.owner.saveProductRecord(this.barcodeRecord, null);
                    }
                }
            } else {
                String value;
                // Every test below repeats the empty-type check, so a null or empty type falls
                // through to the final text branch.
                if (!TextUtils.isEmpty(type) && type.equals(BarcodeScanHandler.orderInfoKey)) {
                    this.barcodeRecord.type = BarcodeScanHandler.orderInfoKey;
                    // The record is stored as order info before handleOrderInfo reads the reply.
                    ScanCodeTable.insertOrUpdateBarcodeRecord(this.barcodeRecord);
                    BarcodeScanHandler.handleOrderInfo(this.owner, this.barcodeRecord, json);
                } else if (!TextUtils.isEmpty(type) && type.equals(BarcodeScanHandler.hdKey)) {
                    String appUrl = json.optString("appurl");
                    value = json.optString("id");
                    String resourceValue = "";
                    // A missing id leaves resourceValue empty, so the URL ends with
                    // "resourceValue=".
                    if (!TextUtils.isEmpty(value)) {
                        resourceValue = "a_" + value;
                    }

                    if (!TextUtils.isEmpty(appUrl)) {
                        this.barcodeRecord.type = BarcodeScanHandler.othersInWhitelistKey;
                        ScanCodeTable.insertOrUpdateBarcodeRecord(this.barcodeRecord);
                        // Any query on appurl is dropped at its last "?" and replaced. Example:
                        // "page?a=1" with id 42 becomes
                        // "page?resourceType=wareIdByBarCodeList&resourceValue=a_42".
                        if (appUrl.contains("?")) {
                            appUrl = appUrl.substring(0, appUrl.lastIndexOf("?"));
                        }

                        appUrl = appUrl + "?resourceType=wareIdByBarCodeList&resourceValue=" + resourceValue;
                        ItemRouter.openUrl(this.owner.activity, appUrl);
                    } else {
                        this.owner.saveProductRecord(this.barcodeRecord, null);
                    }
                } else if (!TextUtils.isEmpty(type) && type.equals(BarcodeScanHandler.jsKey)) {
                    value = json.optString("shopId");
                    // The record is stored even when shopId is empty; the shop opens only when
                    // shopId is present.
                    this.barcodeRecord.type = BarcodeScanHandler.jsKey;
                    ScanCodeTable.insertOrUpdateBarcodeRecord(this.barcodeRecord);
                    if (!TextUtils.isEmpty(value)) {
                        ItemRouter.openShop(this.owner.activity, value);
                    }
                } else if (!TextUtils.isEmpty(type) && type.equals(BarcodeScanHandler.othersInWhitelistKey)) {
                    value = json.optString("appurl");
                    if (!TextUtils.isEmpty(value)) {
                        this.barcodeRecord.type = BarcodeScanHandler.othersInWhitelistKey;
                        ScanCodeTable.insertOrUpdateBarcodeRecord(this.barcodeRecord);
                        ItemRouter.openUrl(this.owner.activity, value);
                    } else {
                        this.owner.saveProductRecord(this.barcodeRecord, null);
                    }
                } else if (!TextUtils.isEmpty(type) && type.equals(BarcodeScanHandler.notInWhitelistKey)) {
                    value = json.optString("appurl");
                    if (!TextUtils.isEmpty(value)) {
                        this.barcodeRecord.type = BarcodeScanHandler.notInWhitelistKey;
                        ScanCodeTable.insertOrUpdateBarcodeRecord(this.barcodeRecord);
                        // In capture scan mode an external-link popup of kind 3 is built here and
                        // attached on the UI thread by PopupShowRunnable; other modes post an
                        // ExternalLinkDialogRunnable with the same URL.
                        if (this.owner.isCaptureScanMode()) {
                            this.owner.popupView = new ScanPopupView(this.owner.activity, 3);
                            ScanPopupView.ExternalLinkPopupHolder popupHolder = (ScanPopupView.ExternalLinkPopupHolder) this.owner.popupView.getPopupHolder();
                            this.owner.activity.runOnUiThread(new PopupShowRunnable(this, popupHolder, value));
                        } else {
                            this.owner.activity.post(new ExternalLinkDialogRunnable(this, value));
                        }
                    } else {
                        this.owner.saveProductRecord(this.barcodeRecord, null);
                    }
                } else if (!TextUtils.isEmpty(type) && type.equals(BarcodeScanHandler.itemInfoKey)) {
                    // An empty or missing product list deletes the stored record and then saves it
                    // without a product instead.
                    if (products != null && products.size() != 0) {
                        // One product fills the record's image, price, ware id and barcode type,
                        // then opens the product detail with the reply's sourceType and
                        // sourceValue. The record is stored only when it is non-null.
                        if (products.size() == 1) {
                            Product product = (Product) products.get(0);
                            if (this.barcodeRecord != null) {
                                this.barcodeRecord.setProduct(product);
                                this.barcodeRecord.type = BarcodeScanHandler.itemInfoKey;
                                this.barcodeRecord.barcodeType = json.optString("barcodetype");
                                this.barcodeRecord.imageUrl = product.getImageUrl();
                                this.barcodeRecord.productPrice = product.getJdPrice();
                                this.barcodeRecord.wareId = String.valueOf(product.getId());
                                ScanCodeTable.insertOrUpdateBarcodeRecord(this.barcodeRecord);
                            }

                            value = json.optString("sourceType");
                            String sourceValue = json.optString("sourceValue");
                            this.owner.activity.post(new ProductDetailRunnable(this, value, sourceValue, product));
                        } else if (products.size() > 1) {
                            Product firstProduct = (Product) products.get(0);
                            this.barcodeRecord.setProduct(firstProduct);
                            this.barcodeRecord.type = BarcodeScanHandler.itemInfoKey;
                            this.barcodeRecord.barcodeType = json.optString("barcodetype");
                            this.barcodeRecord.imageUrl = firstProduct.getImageUrl();
                            this.barcodeRecord.productPrice = firstProduct.getJdPrice();
                            this.barcodeRecord.wareId = String.valueOf(firstProduct.getId());
                            ScanCodeTable.insertOrUpdateBarcodeRecord(this.barcodeRecord);
                            Intent intent = new Intent(this.owner.activity, BarcodeProductListActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("productList", products);
                            bundle.putSerializable("barcodeRecord", this.barcodeRecord);
                            intent.putExtras(bundle);
                            this.owner.activity.post(new StartActivityRunnable(this, intent));
                        }
                    } else {
                        ScanCodeTable.delBarcodeRecord(this.barcodeRecord);
                        this.owner.saveProductRecord(this.barcodeRecord, null);
                    }
                } else if (!TextUtils.isEmpty(type) && type.equals(BarcodeScanHandler.upcKey)) {
                    ArrayList entities = new ArrayList();
                    JDJSONObject jumpObject = json.optJSONObject("jump");
                    JDJSONArray wareCollection = json.optJSONArray("wareCollection");
                    // Each non-null ware becomes an entity with floorType 514, its array index as
                    // position, and the shared jump JSON. Example: 3 wares plus a jump give 3
                    // entities at positions 0, 1 and 2, each carrying that jump. Skipped null
                    // wares leave gaps in the positions.
                    if (wareCollection != null && wareCollection.size() > 0) {
                        for (int pos = 0; pos < wareCollection.size(); ++pos) {
                            JDJSONObject wareObject = wareCollection.optJSONObject(pos);
                            if (wareObject != null) {
                                PhotoBuyProductEntity entity = JDJSON.parseObject(wareObject.toString(), PhotoBuyProductEntity.class);
                                entity.floorType = 514;
                                entity.setPos(pos);
                                if (jumpObject != null) {
                                    entity.jump = jumpObject.toString();
                                }

                                entities.add(entity);
                            }
                        }
                    } else if (jumpObject != null) {
                        PhotoBuyProductEntity entity = new PhotoBuyProductEntity();
                        entity.jump = jumpObject.toString();
                        entity.floorType = 513;
                        entities.add(entity);
                    }

                    if (this.owner.isCaptureScanMode()) {
                        int index;
                        if (entities.size() == 1) {
                            // a lone jump-only entry opens directly instead of a product list
                            boolean directJump = ((PhotoBuyProductEntity) entities.get(0)).floorType == 513 && entities.size() == 1;
                            // A lone 513 entity uses popup kind 2; a lone ware uses kind 1.
                            int popupType = directJump ? 2 : 1;

                            this.owner.popupView = new ScanPopupView(this.owner.activity, popupType);
                            this.owner.activity.runOnUiThread(new UpcEntryPopupShowTask(this, directJump, entities));
                        } else if (entities.size() == 0) {
                            // No wares and no jump: a centred no-result toast, and the popup is
                            // hidden.
                            ToastUtils.showToastInCenter(this.owner.activity.getResources().getString(R.string.scan_no_result_text));
                            this.owner.hidePopupView();
                        } else {
                            // Finds the first entity with floorType 514, or ends at size if none.
                            // More than one entity can only come from the ware loop, and every
                            // such entity is 514, so this index ends at 0.
                            for (index = 0; index < entities.size() && ((PhotoBuyProductEntity) entities.get(index)).floorType != 514; ++index) {
                            }

                            this.owner.popupView = new ScanPopupView(this.owner.activity, 1);
                            this.owner.activity.runOnUiThread(new UpcProductsPopupShowTask(this, entities, index));
                        }
                    } else {
                        // Outside capture mode the entity list goes to UpcProductListActivity as a
                        // parcelable list, even when it is empty.
                        Intent intent = new Intent(this.owner.activity, UpcProductListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("upcList", entities);
                        intent.putExtras(bundle);
                        this.owner.activity.post(new StartActivityRunnable(this, intent));
                    }
                } else if (!TextUtils.isEmpty(type) && type.equals(BarcodeScanHandler.loginKey)) {
                    this.barcodeRecord.type = BarcodeScanHandler.loginKey;
                    // The record is stored as login before the key is checked; an empty key then
                    // saves it again with no product.
                    ScanCodeTable.insertOrUpdateBarcodeRecord(this.barcodeRecord);
                    value = json.optString("key");
                    if (!TextUtils.isEmpty(value)) {
                        // fromHistory stays true only when source is exactly "History".
                        if (!"History".equals(this.source)) {
                            fromHistory = false;
                        }

                        ItemRouter.openLogin(this.owner.activity, value, fromHistory);
                    } else {
                        this.owner.saveProductRecord(this.barcodeRecord, null);
                    }
                } else if (!TextUtils.isEmpty(type) && type.equals(BarcodeScanHandler.financePayKey)) {
                    value = json.optString("appurl");
                    // This branch stores no record. The appurl, possibly empty, is handed to
                    // FinancePayRunnable, which LoginUserHelper runs through its login flow.
                    FinancePayRunnable loginRunnable = new FinancePayRunnable(this, value);
                    LoginUserHelper.getInstance().executeLoginRunnable(this.owner.activity, loginRunnable);
                } else if (!TextUtils.isEmpty(type) && type.equals(BarcodeScanHandler.jumpKey)) {
                    // This branch sets barcodeType, not type, and stores the record before parsing
                    // the jump.
                    this.barcodeRecord.barcodeType = BarcodeScanHandler.jumpKey;
                    ScanCodeTable.insertOrUpdateBarcodeRecord(this.barcodeRecord);

                    JumpEntity jumpEntity;
                    try {
                        jumpEntity = JDJSON.parseObject(json.optString("jump"), JumpEntity.class);
                    } catch (JSONException e) {
                        if (Log.D) {
                            Log.d(BarcodeScanHandler.logTag, "====> com.alibaba.fastjson.JSONException");
                        }

                        // A malformed jump saves with no product and returns early, so no click
                        // event or adapter notification follows.
                        this.owner.saveProductRecord(this.barcodeRecord, null);
                        return;
                    }

                    JumpUtil.execJump(this.owner.activity, jumpEntity, 0);
                } else if (!TextUtils.isEmpty(type) && type.equals(BarcodeScanHandler.openAppKey)) {
                    // An open-app reply is stored with the jumpKey barcodeType; an empty
                    // openapplink stores the record but opens nothing.
                    this.barcodeRecord.barcodeType = BarcodeScanHandler.jumpKey;
                    ScanCodeTable.insertOrUpdateBarcodeRecord(this.barcodeRecord);
                    value = json.optString("openapplink");
                    if (!TextUtils.isEmpty(value)) {
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(value));
                        OpenAppJumpController.dispatchJumpRequest(this.owner.activity, intent);
                    }
                } else if (!TextUtils.isEmpty(type) && type.equals(BarcodeScanHandler.jdrouteKey)) {
                    this.barcodeRecord.barcodeType = BarcodeScanHandler.jdrouteKey;
                    ScanCodeTable.insertOrUpdateBarcodeRecord(this.barcodeRecord);
                    JDJSONObject jumpObject = json.optJSONObject("jump");
                    // A missing jump or params object saves without a product and returns
                    // early, so no scan report is sent.
                    if (jumpObject == null) {
                        this.owner.saveProductRecord(this.barcodeRecord, null);
                        return;
                    }

                    value = jumpObject.optString("des");
                    JDJSONObject params = jumpObject.optJSONObject("params");
                    if (params == null) {
                        this.owner.saveProductRecord(this.barcodeRecord, null);
                        return;
                    }

                    // build "des?key=value&..." for the router
                    StringBuffer urlBuffer = new StringBuffer(value);
                    urlBuffer.append("?");
                    Set entries = params.entrySet();
                    Iterator iterator = entries.iterator();

                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        if (entry != null) {
                            String key = (String) entry.getKey();
                            String paramValue;
                            if (entry.getValue() == null) {
                                paramValue = "";
                            } else {
                                paramValue = entry.getValue().toString();
                            }

                            urlBuffer.append(key).append("=").append(paramValue).append("&");
                        }
                    }

                    // Removes the trailing "&", or the "?" when params is empty. Example: des
                    // "page" with params {a:1, b:null} gives "page?a=1&b=" (entry order follows
                    // entrySet); empty params give "page".
                    urlBuffer.deleteCharAt(urlBuffer.length() - 1);
                    String routeUrl = urlBuffer.toString();
                    JDRouter.build(this.owner.activity, routeUrl).callBackListener(new RouteCallbackListener(this)).open();
                } else {
                    // Any unmatched type, including null or empty, is stored as text and shown as
                    // a plain result.
                    this.barcodeRecord.type = BarcodeScanHandler.textKey;
                    ScanCodeTable.insertOrUpdateBarcodeRecord(this.barcodeRecord);
                    BarcodeScanHandler.showScanResult(this.owner, this.barcodeRecord);
                }
            }

            // The event joins source, type and content with "&&&". For example, source "Scan",
            // type "jd", content "123" give "Scan&&&jd&&&123".
            String eventParam = this.source + "&&&" + type + "&&&" + this.barcodeRecord.content;
            BarcodeScanHandler.sendScanClick(this.owner, eventParam);
        }

        // Runs after the dispatch whether or not the reply parsed, but not after any early return.
        if (this.owner.activity instanceof BarcodeActivity && this.owner.resultCallback != null) {
            this.owner.activity.post(new NotifyAdapterRunnable(this));
        }
    }

    /**
     * Progress and start events are ignored; only end and error drive the flow.
     */
    public final void onProgress(int progress, int max) {
    }

    public final void onStart() {
    }

    /**
     * A null error does nothing. JSON code 3 fetches again. Any other code saves the record
     * without a product.
     */
    public final void onError(HttpError error) {
        if (error != null) {
            // Here the code is an integer from the error, while onEnd compares the JSON code as
            // the string "3".
            switch (error.getJsonCode()) {
                case 3:
                    this.owner.fetchProductInfo(this.barcodeRecord, this.source);
                    break;
                default:
                    this.owner.saveProductRecord(this.barcodeRecord, null);
                    break;
            }
        }

    }
}
