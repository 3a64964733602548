package com.jd.lib.scan.barcode;

import android.content.Context;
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
 * Handles the result of a barcode lookup. It branches on the response "type" to set the record
 * type, store the record in ScanCodeTable and open the matching page or dialog. Any unknown type
 * falls back to saveWithProductName.
 */
final class BarcodeLookupCallback implements HttpGroup.OnAllListener
{
    final BarcodeScanHandler handler;
    final BarcodeRecord record;
    final String source;

    BarcodeLookupCallback(BarcodeScanHandler paramBarcodeScanHandler, BarcodeRecord paramBarcodeRecord, String paramString)
    {
        this.handler = paramBarcodeScanHandler;
        this.record = paramBarcodeRecord;
        this.source = paramString;
    }

    public final void onEnd(HttpResponse paramHttpResponse)
    {
        // If the JSON body is null, every branch is skipped and only the adapter refresh at the
        // end still runs.
        JSONObjectProxy localJSONObjectProxy = paramHttpResponse.getJSONObject();
        if (Log.D)
            Log.d(BarcodeScanHandler.TAG, " -->> jsonObjectProxy:" + localJSONObjectProxy);
        if (localJSONObjectProxy != null)
        {
            String str1 = localJSONObjectProxy.optString("code");
            // A code of "3" hands the record to queryWareIdByBarcode and returns before "type" is
            // read, so the adapter refresh at the end is also skipped.
            if ((!TextUtils.isEmpty(str1)) && (str1.equals("3")))
            {
                this.handler.queryWareIdByBarcode(this.record, this.source);
                return;
            }
            String str2 = localJSONObjectProxy.optString("type");
            JSONArrayPoxy localJSONArrayPoxy = localJSONObjectProxy.getJSONArrayOrNull("wareInfoList");
            // The product list is parsed for every response, but only the token and itemInfo
            // branches use it.
            ArrayList localArrayList = Product.toList(localJSONArrayPoxy, 1);
            if (Log.D)
                Log.d(BarcodeScanHandler.TAG, " -->> jsonArray :" + localJSONArrayPoxy);
            // A token result does nothing at all when code is empty: there is no fallback and no
            // refresh of the stored record.
            if ((str2 != null) && ("token".equals(str2)))
            {
                if (!TextUtils.isEmpty(str1))
                {
                    // With a product, the first one is added to the cart. The record is updated in
                    // memory, but this branch never writes it to ScanCodeTable.
                    if ((localArrayList != null) && (localArrayList.size() > 0))
                    {
                        Product localProduct = (Product)localArrayList.get(0);
                        ShoppingBaseController.addToCart(this.handler.activity, "" + String.valueOf(localProduct.getId()));
                        this.record.type = BarcodeRecord.BARCODE_TYPE_ITEM;
                        this.record.barcodeType = localJSONObjectProxy.optString("barcodetype");
                        this.record.wareId = "" + String.valueOf(localProduct.getId());
                        this.handler.handleProductResult(this.record, localProduct);
                    }
                    else
                    {
                        this.handler.handleProductResult(this.record, null);
                    }
                    JDMtaUtils.sendCommonData(this.handler.activity, "Scan_Scan_Scan", this.source + "_tokenProduct_" + this.record.content, "", this.handler.activity, "", "", "");
                }
            }
            else if ((!TextUtils.isEmpty(str2)) && (str2.equals("orderInfo")))
            {
                this.record.type = BarcodeRecord.BARCODE_TYPE_ORDER;
                ScanCodeTable.insertOrUpdateBarcodeRecord(this.record);
                this.handler.handleOrderInfo(this.record, localJSONObjectProxy);
                JDMtaUtils.sendCommonData(this.handler.activity, "Scan_Scan_Scan", this.source + "_order_" + this.record.content, "", this.handler.activity, "", "", "");
            }
            else if ((!TextUtils.isEmpty(str2)) && (str2.equals("hd")))
            {
                String str11 = localJSONObjectProxy.optString("appurl");
                String str12 = localJSONObjectProxy.optString("id");
                String str13 = "";
                // The id gets an "a_" prefix, so id "42" becomes "a_42". With no id, resourceValue
                // is sent empty.
                if (!TextUtils.isEmpty(str12))
                    str13 = "a_" + str12;
                if (!TextUtils.isEmpty(str11))
                {
                    this.record.type = BarcodeRecord.BARCODE_TYPE_INTERNAL_URL;
                    ScanCodeTable.insertOrUpdateBarcodeRecord(this.record);
                    // Drop any existing query before appending the resource parameters
                    if (str11.contains("?"))
                        str11 = str11.substring(0, str11.lastIndexOf("?"));
                    // Only the last query is cut, so "page?x=1" becomes
                    // "page?resourceType=wareIdByBarCodeList&resourceValue=a_42".
                    ScanNavigator.openWebPage(this.handler.activity, str11 + "?resourceType=wareIdByBarCodeList&resourceValue=" + str13);
                    JDMtaUtils.sendCommonData(this.handler.activity, "Scan_Scan_Scan", this.source + "_activity_" + this.record.content, "", this.handler.activity, "", "", "");
                }
                else
                {
                    this.handler.saveWithProductName(this.record, this.source);
                }
            }
            else if ((!TextUtils.isEmpty(str2)) && (str2.equals("js")))
            {
                String str10 = localJSONObjectProxy.optString("shopId");
                this.record.type = BarcodeRecord.BARCODE_TYPE_JS;
                // The record is stored as JS even when shopId is empty. In that case the shop page
                // is simply not opened.
                ScanCodeTable.insertOrUpdateBarcodeRecord(this.record);
                if (!TextUtils.isEmpty(str10))
                    ScanNavigator.openShop((Context)this.handler.activity, str10);
                JDMtaUtils.sendCommonData(this.handler.activity, "Scan_Scan_Scan", this.source + "_shopMarket_" + this.record.content, "", this.handler.activity, "", "", "");
            }
            else if ((!TextUtils.isEmpty(str2)) && (str2.equals("othersinwhitelist")))
            {
                String str9 = localJSONObjectProxy.optString("appurl");
                if (!TextUtils.isEmpty(str9))
                {
                    this.record.type = BarcodeRecord.BARCODE_TYPE_INTERNAL_URL;
                    ScanCodeTable.insertOrUpdateBarcodeRecord(this.record);
                    ScanNavigator.openWebPage(this.handler.activity, str9);
                    JDMtaUtils.sendCommonData(this.handler.activity, "Scan_Scan_Scan", this.source + "_otherInternalLinks_" + this.record.content, "", this.handler.activity, "", "", "");
                }
                else
                {
                    this.handler.saveWithProductName(this.record, this.source);
                }
            }
            else if ((!TextUtils.isEmpty(str2)) && (str2.equals("notinwhitelist")))
            {
                String str8 = localJSONObjectProxy.optString("appurl");
                if (!TextUtils.isEmpty(str8))
                {
                    this.record.type = BarcodeRecord.BARCODE_TYPE_EXTERNAL_URL;
                    ScanCodeTable.insertOrUpdateBarcodeRecord(this.record);
                    // External links are never opened from here. The URL is shown in a
                    // confirmation dialog first, and the dialog is posted to the activity.
                    this.handler.activity.post(new ExternalLinkDialogRunnable(this, str8));
                    JDMtaUtils.sendCommonData(this.handler.activity, "Scan_Scan_Scan", this.source + "_externalLinks_" + this.record.content, "", this.handler.activity, "", "", "");
                }
                else
                {
                    this.handler.saveWithProductName(this.record, this.source);
                }
            }
            else if ((!TextUtils.isEmpty(str2)) && (str2.equals("text")))
            {
                String str7 = localJSONObjectProxy.optString("text");
                this.record.type = BarcodeRecord.BARCODE_TYPE_TEXT;
                ScanCodeTable.insertOrUpdateBarcodeRecord(this.record);
                String str6 = this.record.format;
                this.handler.activity.post(new ResultDialogRunnable(this));
                JDMtaUtils.sendCommonData(this.handler.activity, "Scan_Scan_Scan", this.source + "_text_" + this.record.content, "", this.handler.activity, "", "", "");
            }
            else if ((!TextUtils.isEmpty(str2)) && (str2.equals("itemInfo")))
            {
                // A single product opens directly. More than one opens BarcodeProductListActivity
                // with the whole list. In both cases the first product's details are saved on the
                // record.
                if ((localArrayList != null) && (localArrayList.size() != 0))
                {
                    if (localArrayList.size() == 1)
                    {
                        Product localProduct1 = (Product)localArrayList.get(0);
                        if (this.record != null)
                        {
                            this.record.setProduct(localProduct1);
                            this.record.type = BarcodeRecord.BARCODE_TYPE_ITEM;
                            this.record.barcodeType = localJSONObjectProxy.optString("barcodetype");
                            this.record.imageUrl = (localProduct1.getImageUrl());
                            this.record.productPrice = (localProduct1.getJdPrice());
                            this.record.wareId = ("" + String.valueOf(localProduct1.getId()));
                            ScanCodeTable.insertOrUpdateBarcodeRecord(this.record);
                        }
                        String str3 = localJSONObjectProxy.optString("sourceType");
                        String str4 = localJSONObjectProxy.optString("sourceValue");
                        this.handler.activity.post(new OpenProductRunnable(this, str3, str4, localProduct1));
                    }
                    else if (localArrayList.size() > 1)
                    {
                        // Unlike the single-product path, record is not null-checked here.
                        Product localProduct2 = (Product)localArrayList.get(0);
                        this.record.setProduct(localProduct2);
                        this.record.type = BarcodeRecord.BARCODE_TYPE_ITEM;
                        this.record.barcodeType = localJSONObjectProxy.optString("barcodetype");
                        this.record.imageUrl = (localProduct2.getImageUrl());
                        this.record.productPrice = (localProduct2.getJdPrice());
                        this.record.wareId = ("" + String.valueOf(localProduct2.getId()));
                        ScanCodeTable.insertOrUpdateBarcodeRecord(this.record);
                        Intent localIntent = new Intent(this.handler.activity, BarcodeProductListActivity.class);
                        Bundle localBundle = new Bundle();
                        localBundle.putSerializable("productList", localArrayList);
                        localBundle.putSerializable("barcodeRecord", this.record);
                        localIntent.putExtras(localBundle);
                        this.handler.activity.post(new StartActivityRunnable(this, localIntent));
                    }
                }
                else
                {
                    // When no products come back, the stored record is deleted before
                    // saveWithProductName handles it again.
                    ScanCodeTable.delBarcodeRecord(this.record);
                    this.handler.saveWithProductName(this.record, this.source);
                }
                // This runs for every itemInfo result, including an empty list. Data Matrix, QR or
                // content starting with "http" is tagged "_productUrl"; anything else is tagged
                // "_productBarcode".
                String str5 = ((!this.record.format.equals(BarcodeFormat.DATA_MATRIX.toString())) && (!this.record.format.equals(BarcodeFormat.QR_CODE.toString())) && (!this.record.content.startsWith("http"))) ? "_productBarcode" : "_productUrl";
                JDMtaUtils.sendCommonData(this.handler.activity, "Scan_Scan_Scan", this.source + str5 + "_" + this.record.content, "", this.handler.activity, "", "ProductDetailActivity", "");
            }
            else if ((!TextUtils.isEmpty(str2)) && (str2.equals(BarcodeRecord.BARCODE_TYPE_LOGININ)))
            {
                this.record.type = BarcodeRecord.BARCODE_TYPE_LOGININ;
                ScanCodeTable.insertOrUpdateBarcodeRecord(this.record);
                String str5 = localJSONObjectProxy.optString("key");
                if (!TextUtils.isEmpty(str5))
                    ScanNavigator.openScanLogin(this.handler.activity, str5, this.source.equals("History"));
                else
                    this.handler.saveWithProductName(this.record, this.source);
            }
            else
            {
                this.handler.saveWithProductName(this.record, this.source);
            }
        }
        // This runs after every branch, and after a null body, but never after the code "3" early
        // return. It only fires for a BarcodeActivity host that has a callback set.
        if ((this.handler.activity instanceof BarcodeActivity) && (this.handler.callback != null))
            this.handler.activity.post(new NotifyAdapterRunnable(this));
    }

    /**
     * A null error does nothing. JSON code 3 goes to queryWareIdByBarcode, the same as in onEnd;
     * every other error falls back to saveWithProductName.
     */
    public final void onError(HttpError paramHttpError)
    {
        if (paramHttpError != null)
        {
            if (3 - paramHttpError.getJsonCode() == 0)
            {
                this.handler.queryWareIdByBarcode(this.record, this.source);
                return;
            }
            this.handler.saveWithProductName(this.record, this.source);
        }
    }

    public final void onProgress(int paramInt1, int paramInt2)
    {
    }

    public final void onStart()
    {
    }
}
