/*
 * Handles the server's lookup response for one scanned code record and routes it by the response's
 * "type" field. Depending on the type, it fills in fields on the record, writes it through
 * ScanCodeTable, and then opens a page, adds a product to the cart, or posts a runnable through
 * the handler's activity, usually followed by an analytics event. Two cases hand the record back
 * to the handler instead: a "code" of "3" (or an error whose JSON code is 3) calls
 * queryWareIdByBarcode, and unrecognised or incomplete responses call saveWithProductName. After a
 * normal response it asks for the history adapter to be refreshed.
 */
package com.jd.lib.scan.barcode;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.jd.lib.scan.navigation.ScanNavigator;
import com.weltetia.common.controller.ShoppingBaseController;
import com.weltetia.common.database.table.ScanCodeTable;
import com.weltetia.common.entity.BarcodeRecord;
import com.weltetia.common.entity.Product;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;
import com.weltetia.jdsdk.utils.JSONArrayPoxy;
import com.weltetia.jdsdk.utils.JSONObjectProxy;

import java.util.ArrayList;

/**
 * Used as the HttpGroup listener for one lookup, so each instance is bound to exactly one record
 * and source.
 */
final class BarcodeLookupCallback implements HttpGroup.OnAllListener
{
    /**
     * Supplies the activity, the fallback lookups and the result callbacks that every branch
     * relies on.
     */
    final BarcodeScanHandler handler;
    /**
     * The scanned record that the branches change in place before saving or passing it on.
     */
    final BarcodeRecord record;
    /**
     * Tag for where the scan came from; it prefixes each analytics label, and the login branch
     * compares it with "History".
     */
    final String source;

    BarcodeLookupCallback(BarcodeScanHandler handler, BarcodeRecord record, String source)
    {
        this.handler = handler;
        this.record = record;
        this.source = source;
    }

    public final void onEnd(HttpResponse response)
    {
        // The response may carry no JSON object; then no branch runs and control goes straight to
        // the adapter refresh at the end.
        JSONObjectProxy json = response.getJSONObject();
        if (Log.D)
            Log.d(BarcodeScanHandler.TAG, " -->> jsonObjectProxy:" + json);
        if (json != null)
        {
            String code = json.optString("code");
            // A code of "3" sends the record to the ware-id lookup, and the early return also
            // skips the adapter refresh at the end.
            if ((!TextUtils.isEmpty(code)) && (code.equals("3")))
            {
                this.handler.queryWareIdByBarcode(this.record, this.source);
                return;
            }
            String type = json.optString("type");
            JSONArrayPoxy wareArray = json.getJSONArrayOrNull("wareInfoList");
            // The product list is parsed before the dispatch, but only the "token" and "itemInfo"
            // branches use it.
            ArrayList products = Product.toList(wareArray, 1);
            if (Log.D)
                Log.d(BarcodeScanHandler.TAG, " -->> jsonArray :" + wareArray);
            if ((type != null) && ("token".equals(type)))
            {
                // A token response with an empty code does nothing at all: no result callback, no
                // save and no analytics.
                if (!TextUtils.isEmpty(code))
                {
                    if ((products != null) && (products.size() > 0))
                    {
                        Product product = (Product)products.get(0);
                        // The first product goes straight into the cart. Unlike the other
                        // branches, this one does not write the record through ScanCodeTable here.
                        ShoppingBaseController.addToCart(this.handler.activity, String.valueOf(product.getId()));
                        this.record.type = BarcodeRecord.BARCODE_TYPE_ITEM;
                        this.record.barcodeType = json.optString("barcodetype");
                        this.record.wareId = String.valueOf(product.getId());
                        this.handler.handleProductResult(this.record, product);
                    }
                    else
                    {
                        this.handler.handleProductResult(this.record, null);
                    }
                    JDMtaUtils.sendCommonData(this.handler.activity, "Scan_Scan_Scan", this.source + "_tokenProduct_" + this.record.content, "", this.handler.activity, "", "", "");
                }
            }
            else if ((!TextUtils.isEmpty(type)) && (type.equals("orderInfo")))
            {
                this.record.type = BarcodeRecord.BARCODE_TYPE_ORDER;
                ScanCodeTable.insertOrUpdateBarcodeRecord(this.record);
                this.handler.handleOrderInfo(this.record, json);
                JDMtaUtils.sendCommonData(this.handler.activity, "Scan_Scan_Scan", this.source + "_order_" + this.record.content, "", this.handler.activity, "", "", "");
            }
            else if ((!TextUtils.isEmpty(type)) && (type.equals("hd")))
            {
                String appUrl = json.optString("appurl");
                String id = json.optString("id");
                // For example, an id of "123" gives "a_123". With no id the parameter is sent
                // empty.
                String resourceValue = "";
                if (!TextUtils.isEmpty(id))
                    resourceValue = "a_" + id;
                if (!TextUtils.isEmpty(appUrl))
                {
                    this.record.type = BarcodeRecord.BARCODE_TYPE_INTERNAL_URL;
                    ScanCodeTable.insertOrUpdateBarcodeRecord(this.record);
                    // Drop any existing query before appending the resource parameters
                    if (appUrl.contains("?"))
                        appUrl = appUrl.substring(0, appUrl.lastIndexOf("?"));
                    // For example, an appurl of "page?x=1" is cut to "page" and becomes
                    // "page?resourceType=wareIdByBarCodeList&resourceValue=a_123".
                    ScanNavigator.openWebPage(this.handler.activity, appUrl + "?resourceType=wareIdByBarCodeList&resourceValue=" + resourceValue);
                    JDMtaUtils.sendCommonData(this.handler.activity, "Scan_Scan_Scan", this.source + "_activity_" + this.record.content, "", this.handler.activity, "", "", "");
                }
                else
                {
                    // With no appurl, the record falls back to saving with a product name instead.
                    this.handler.saveWithProductName(this.record, this.source);
                }
            }
            else if ((!TextUtils.isEmpty(type)) && (type.equals("js")))
            {
                String shopId = json.optString("shopId");
                this.record.type = BarcodeRecord.BARCODE_TYPE_JS;
                ScanCodeTable.insertOrUpdateBarcodeRecord(this.record);
                // The record is saved as a JS type even when shopId is empty; in that case no page
                // opens and the event is still sent.
                if (!TextUtils.isEmpty(shopId))
                    ScanNavigator.openShop(this.handler.activity, shopId);
                JDMtaUtils.sendCommonData(this.handler.activity, "Scan_Scan_Scan", this.source + "_shopMarket_" + this.record.content, "", this.handler.activity, "", "", "");
            }
            else if ((!TextUtils.isEmpty(type)) && (type.equals("othersinwhitelist")))
            {
                String appUrl = json.optString("appurl");
                if (!TextUtils.isEmpty(appUrl))
                {
                    this.record.type = BarcodeRecord.BARCODE_TYPE_INTERNAL_URL;
                    ScanCodeTable.insertOrUpdateBarcodeRecord(this.record);
                    // A whitelisted link opens exactly as received, with no query rewriting as in
                    // the "hd" branch.
                    ScanNavigator.openWebPage(this.handler.activity, appUrl);
                    JDMtaUtils.sendCommonData(this.handler.activity, "Scan_Scan_Scan", this.source + "_otherInternalLinks_" + this.record.content, "", this.handler.activity, "", "", "");
                }
                else
                {
                    this.handler.saveWithProductName(this.record, this.source);
                }
            }
            else if ((!TextUtils.isEmpty(type)) && (type.equals("notinwhitelist")))
            {
                String appUrl = json.optString("appurl");
                if (!TextUtils.isEmpty(appUrl))
                {
                    this.record.type = BarcodeRecord.BARCODE_TYPE_EXTERNAL_URL;
                    ScanCodeTable.insertOrUpdateBarcodeRecord(this.record);
                    // A link that is not on the whitelist is not opened here; the posted runnable
                    // is given the URL to handle.
                    this.handler.activity.post(new ExternalLinkDialogRunnable(this, appUrl));
                    JDMtaUtils.sendCommonData(this.handler.activity, "Scan_Scan_Scan", this.source + "_externalLinks_" + this.record.content, "", this.handler.activity, "", "", "");
                }
                else
                {
                    this.handler.saveWithProductName(this.record, this.source);
                }
            }
            else if ((!TextUtils.isEmpty(type)) && (type.equals("text")))
            {
                this.record.type = BarcodeRecord.BARCODE_TYPE_TEXT;
                ScanCodeTable.insertOrUpdateBarcodeRecord(this.record);
                this.handler.activity.post(new ResultDialogRunnable(this));
                JDMtaUtils.sendCommonData(this.handler.activity, "Scan_Scan_Scan", this.source + "_text_" + this.record.content, "", this.handler.activity, "", "", "");
            }
            else if ((!TextUtils.isEmpty(type)) && (type.equals("itemInfo")))
            {
                if ((products != null) && (products.size() != 0))
                {
                    // One product is opened directly. Several products are shown in a list screen,
                    // with the first one recorded as the scan's product.
                    if (products.size() == 1)
                    {
                        Product product = (Product)products.get(0);
                        if (this.record != null)
                        {
                            this.record.setProduct(product);
                            this.record.type = BarcodeRecord.BARCODE_TYPE_ITEM;
                            this.record.barcodeType = json.optString("barcodetype");
                            this.record.imageUrl = product.getImageUrl();
                            this.record.productPrice = product.getJdPrice();
                            this.record.wareId = String.valueOf(product.getId());
                            ScanCodeTable.insertOrUpdateBarcodeRecord(this.record);
                        }
                        String sourceType = json.optString("sourceType");
                        String sourceValue = json.optString("sourceValue");
                        this.handler.activity.post(new OpenProductRunnable(this, sourceType, sourceValue, product));
                    }
                    else if (products.size() > 1)
                    {
                        Product firstProduct = (Product)products.get(0);
                        this.record.setProduct(firstProduct);
                        this.record.type = BarcodeRecord.BARCODE_TYPE_ITEM;
                        this.record.barcodeType = json.optString("barcodetype");
                        this.record.imageUrl = firstProduct.getImageUrl();
                        this.record.productPrice = firstProduct.getJdPrice();
                        this.record.wareId = String.valueOf(firstProduct.getId());
                        ScanCodeTable.insertOrUpdateBarcodeRecord(this.record);
                        Intent intent = new Intent(this.handler.activity, BarcodeProductListActivity.class);
                        Bundle bundle = new Bundle();
                        // The whole list and the updated record travel to the list screen as
                        // serializable extras.
                        bundle.putSerializable("productList", products);
                        bundle.putSerializable("barcodeRecord", this.record);
                        intent.putExtras(bundle);
                        this.handler.activity.post(new StartActivityRunnable(this, intent));
                    }
                }
                else
                {
                    // With no products, the stored record is deleted before the name-based
                    // fallback saves it again.
                    ScanCodeTable.delBarcodeRecord(this.record);
                    this.handler.saveWithProductName(this.record, this.source);
                }
                // A DATA_MATRIX or QR_CODE format, or content that starts with "http", counts as a
                // product URL; any other code counts as a barcode. For example, EAN_13 content
                // "690..." gives "_productBarcode". The event is sent whatever product count was
                // found.
                String eventTag = ((!this.record.format.equals(BarcodeFormat.DATA_MATRIX.toString())) && (!this.record.format.equals(BarcodeFormat.QR_CODE.toString())) && (!this.record.content.startsWith("http"))) ? "_productBarcode" : "_productUrl";
                JDMtaUtils.sendCommonData(this.handler.activity, "Scan_Scan_Scan", this.source + eventTag + "_" + this.record.content, "", this.handler.activity, "", "ProductDetailActivity", "");
            }
            else if ((!TextUtils.isEmpty(type)) && (type.equals(BarcodeRecord.BARCODE_TYPE_LOGININ)))
            {
                this.record.type = BarcodeRecord.BARCODE_TYPE_LOGININ;
                ScanCodeTable.insertOrUpdateBarcodeRecord(this.record);
                String key = json.optString("key");
                if (!TextUtils.isEmpty(key))
                    ScanNavigator.openScanLogin(this.handler.activity, key, this.source.equals("History"));
                else
                    this.handler.saveWithProductName(this.record, this.source);
            }
            else
            {
                // Any type that is empty or not recognised ends in the name-based fallback.
                this.handler.saveWithProductName(this.record, this.source);
            }
        }
        // Runs after every branch and after a null JSON, but only when the activity is a
        // BarcodeActivity whose handler has a callback.
        if ((this.handler.activity instanceof BarcodeActivity) && (this.handler.callback != null))
            this.handler.activity.post(new NotifyAdapterRunnable(this));
    }

    /**
     * A null error does nothing at all, not even the adapter refresh. JSON code 3 is treated like
     * a "code" of "3" in onEnd.
     */
    public final void onError(HttpError error)
    {
        if (error != null)
        {
            if (error.getJsonCode() == 3)
            {
                this.handler.queryWareIdByBarcode(this.record, this.source);
                return;
            }
            this.handler.saveWithProductName(this.record, this.source);
        }
    }

    /**
     * Progress and start events are not used by this lookup.
     */
    public final void onProgress(int progress, int max)
    {
    }

    public final void onStart()
    {
    }
}
