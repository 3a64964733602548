/*
 * Runs one photo-search request. onReady fills the JSON body from the constructor arguments and
 * from activity state, onError hands failures to the activity, and onEnd turns the reply into
 * product rows. The activity's fields carry state between requests: onEnd writes the image URL,
 * the rectangle flag and string, and the category id/index maps, and the next request's onReady
 * reads them back. onEnd checks the reply and merges selection hints. It puts marker rows (empty
 * header, sub-category bar, hot categories, help, hot sale, footer) around the wares, then posts a
 * PhotoBuyResultRunnable to apply them.
 */
package com.jd.lib.scan.photobuy;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.jd.framework.json.JDJSON;
import com.jd.lib.scan.entity.PhotoBuyEntity;
import com.jd.lib.scan.entity.PhotoBuyHotCategoryEntity;
import com.jd.lib.scan.entity.PhotoBuyHotSaleEntity;
import com.jd.lib.scan.entity.PhotoBuyMainBodyRectangleEntity;
import com.jd.lib.scan.entity.PhotoBuyMainCategoryEntity;
import com.jd.lib.scan.entity.PhotoBuyProductEntity;
import com.jd.lib.scan.entity.PhotoBuySubCategoryEntity;
import com.jd.lib.scan.entity.PhotoBuySummaryEntity;
import com.weltetia.common.login.LoginUserBase;
import com.weltetia.common.utils.TelephoneUtils;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;
import com.weltetia.jdsdk.secure.Base64;
import com.weltetia.jdsdk.utils.JSONObjectProxy;

import java.util.ArrayList;
import java.util.List;

final class PhotoBuyRequestCallback implements HttpGroup.OnCommonListener {
    /**
     * Category and sex ids are sent only when non-negative; a negative id goes out as an empty
     * string.
     */
    final int hotCategoryId;
    final int subCategoryId;
    final int mainCategoryId;
    final int sexId;
    /**
     * isFirstQuery 1 marks the initial search, which uploads the image bytes. triggerQueryType 5
     * is handled the same way. Any other pair sends the cached image URL and rectangle from the
     * previous reply.
     */
    final int isFirstQuery;
    final int triggerQueryType;
    final PhotoBuyActivity activity;

    PhotoBuyRequestCallback(PhotoBuyActivity activity, int isFirstQuery, int triggerQueryType, int subCategoryId, int sexId, int mainCategoryId, int hotCategoryId) {
        this.activity = activity;
        this.isFirstQuery = isFirstQuery;
        this.triggerQueryType = triggerQueryType;
        this.subCategoryId = subCategoryId;
        this.sexId = sexId;
        this.mainCategoryId = mainCategoryId;
        this.hotCategoryId = hotCategoryId;
    }

    @Override
    public final void onReady(HttpGroup.HttpSettingParams httpSettingParams) {
        if (Log.D) Log.d("MMM", "onReady " + Base64.encodeBytes(activity.bitmapBytes).length());
        // A user who is not logged in, or an empty name, sends an empty pin; otherwise the name
        // goes through the activity's Base64 helper.
        String loginUserName = LoginUserBase.hasLogin() ? LoginUserBase.getLoginUserName() : "";
        httpSettingParams.putJsonParam("pin", TextUtils.isEmpty(loginUserName) ? "" : PhotoBuyActivity.encodeBase64(loginUserName));
        httpSettingParams.putJsonParam("deviceId", TelephoneUtils.getDeviceId());
        httpSettingParams.putJsonParam("isFirstQuery", "" + isFirstQuery);
        // Three cases choose the rectangle. The first query sends flag 0 with mainBodyRect, and
        // trigger type 5 sends flag 1 with it. Any other query resends the flag and the
        // "left,top|right,bottom" string that the last reply stored in cachedKey and extraText.
        if (isFirstQuery == 1) {
            httpSettingParams.putJsonParam("isUserRectangle", 0);
            httpSettingParams.putJsonParam("mainBodyRectangle", activity.mainBodyRect);
        } else if (triggerQueryType == 5) {
            httpSettingParams.putJsonParam("isUserRectangle", 1);
            httpSettingParams.putJsonParam("mainBodyRectangle", activity.mainBodyRect);
        } else {
            httpSettingParams.putJsonParam("isUserRectangle", activity.cachedKey);
            httpSettingParams.putJsonParam("mainBodyRectangle", activity.extraText);
        }
        // The same first-query/type-5 test picks the image source: uploads send the encoded
        // bitmap, while later queries send the photoPath URL the server returned earlier.
        httpSettingParams.putJsonParam("triggerQueryType", "" + triggerQueryType);
        // 图片地址还是进行图片的base64加密
        if ((isFirstQuery != 1) && (triggerQueryType != 5))
            httpSettingParams.putJsonParam("imgUrl", activity.photoPath);
        else
            httpSettingParams.putJsonParam("imgData", Base64.encodeBytes(activity.bitmapBytes));

        // Filters are added only when isFirstQuery is exactly 0 and the trigger is not 5. For
        // example, subCategoryId -1 becomes "" and 12 becomes "12".
        if (isFirstQuery == 0 && triggerQueryType != 5) {
            if (Log.D) Log.d("MMM", "putJsonParam subCategoryId " + subCategoryId + " | sexId : " + sexId);
            String mainCategoryIdStr = mainCategoryId >= 0 ? "" + mainCategoryId : "";
            httpSettingParams.putJsonParam("mainCategoryId", mainCategoryIdStr);
            String subCategoryIdStr = subCategoryId >= 0 ? "" + subCategoryId : "";
            httpSettingParams.putJsonParam("subCategoryId", subCategoryIdStr);
            String hotCategoryIdStr = hotCategoryId >= 0 ? "" + hotCategoryId : "";
            httpSettingParams.putJsonParam("hotCategoryId", hotCategoryIdStr);
            String sexIdStr = sexId >= 0 ? "" + sexId : "";
            httpSettingParams.putJsonParam("sexId", sexIdStr);
        }

        // pageKeys maps tab index to main category id. It is flattened by buildKeyString, and a
        // null or empty map sends "".
        String pageKeyStr = "";
        if (activity.pageKeys != null && activity.pageKeys.size() > 0) {
            pageKeyStr = PhotoBuyActivity.buildKeyString(activity.pageKeys);
        }
        httpSettingParams.putJsonParam("mainCategoryList", TextUtils.isEmpty(pageKeyStr) ? "" : pageKeyStr);
    }

    @Override
    public final void onError(HttpError httpError) {
        if (Log.D) Log.d("MMM", "onError");
        // No view is touched here; the activity decides how a network failure is shown.
        activity.handleRequestError();
    }

    @Override
    public final void onEnd(HttpResponse httpResponse) {
        if (Log.D) Log.d("MMM", "onEnd");
        JSONObjectProxy jsonObject = httpResponse.getJSONObject();
        // Four checks reject a reply, each calling handleInvalidResponse and returning: no JSON, a
        // parse exception, a null entity, or an empty main category list.
        if (null == jsonObject) {
            if (Log.D) Log.d("MMM", "null == jsonObject");
            activity.handleInvalidResponse();
            return;
        }

        PhotoBuyEntity photoBuyEntity;
        try {
            photoBuyEntity = JDJSON.parseObject(jsonObject.toString(), PhotoBuyEntity.class);
        } catch (JSONException e) {
            if (Log.D) Log.d("MMM", "====> com.alibaba.fastjson.JSONException");
            activity.handleInvalidResponse();
            return;
        }

        if (null == photoBuyEntity) {
            if (Log.D) Log.d("MMM", "====> null == photoBuyEntity");
            activity.handleInvalidResponse();
            return;
        }

        if (photoBuyEntity.getMainCategoryList() == null || photoBuyEntity.getMainCategoryList().size() <= 0) {
            if (Log.D) Log.d("MMM", "====> photoBuyEntity.getMainCategoryList() == null || photoBuyEntity.getMainCategoryList().size() <= 0");
            activity.handleInvalidResponse();
            return;
        }

        // Only a reply with at least one main category gets this far.
        activity.handleValidResponse();

        // Both maps are rebuilt from the reply: categoryIndexes maps id to list position and
        // pageKeys maps the reverse. For example, ids [30, 7] give 30→0, 7→1 and 0→30, 1→7.
        activity.categoryIndexes.clear();
        activity.pageKeys.clear();
        for (int i = 0; i < photoBuyEntity.getMainCategoryList().size(); i++) {
            int mainCategoryId = photoBuyEntity.getMainCategoryList().get(i).getMainCategoryId();
            activity.categoryIndexes.put(mainCategoryId, i);
            activity.pageKeys.put(i, mainCategoryId);
        }

        String footerText = photoBuyEntity.getCopyWriting();
        // True when the image itself was uploaded, that is on the first query or on trigger 5.
        boolean isSearchByLocalImage = isFirstQuery == 1 || triggerQueryType == 5;

        // For an uploaded image, tab 0 gets a new adapter seeded with the default products and the
        // first category id, replacing whatever adapter it had.
        if (isSearchByLocalImage) {
            PhotoBuyProductAdapter adapter = new PhotoBuyProductAdapter(activity, PhotoBuyActivity.defaultProducts, activity.pageKeys.get(0), 0);
            activity.adapter.productAdapters.put(0, adapter);
        }

        // The target adapter is tab 0's on the first query. Otherwise it is the tab of the
        // mainCategoryId this callback was built with, looked up in the map just rebuilt.
        PhotoBuyProductAdapter photoBuyProductAdapter = activity.adapter.productAdapters.get(isFirstQuery == 1 ? 0 : activity.categoryIndexes.get(mainCategoryId));

        final List<PhotoBuyMainCategoryEntity> mainCategoryList = photoBuyEntity.getMainCategoryList();
        final List<PhotoBuyHotCategoryEntity> hotCategoryList = photoBuyEntity.getHotCategoryList();
        final PhotoBuySummaryEntity summaryEntity = photoBuyEntity.getSummary();
        // The summary carries the server's chosen selection. Its main, sub and sex ids go into
        // pageIndex, lastPosition and spanCount. The last two are passed on as adapter hints when
        // the sub id is above 0 or the sex id is 0 or more.
        if (summaryEntity != null) {
            activity.pageIndex = photoBuyEntity.getSummary().getMainCategoryId();
            activity.lastPosition = photoBuyEntity.getSummary().getSubCategoryId();
            activity.spanCount = photoBuyEntity.getSummary().getSexId();
            if (Log.D) Log.d("MMM", "onend subCategoryIdSelected ： " + activity.lastPosition + " | sexIdSelected : " + activity.spanCount);
            if (activity.lastPosition > 0) {
                photoBuyProductAdapter.sizeHint = activity.lastPosition;
            }
            if (activity.spanCount >= 0) {
                photoBuyProductAdapter.countHint = activity.spanCount;
            }
        }

        // An answer without the list counts as no wares: the rows below still go in.
        final List<PhotoBuyProductEntity> productList = photoBuyEntity.getWareCollection() == null ? new ArrayList<PhotoBuyProductEntity>() : photoBuyEntity.getWareCollection();
        // Keeps the server's URL for the uploaded image, so follow-up queries send imgUrl instead
        // of bytes.
        if (isSearchByLocalImage) {
            activity.photoPath = photoBuyEntity.getImgUrl();
        }

        PhotoBuyMainBodyRectangleEntity rectangleEntity = photoBuyEntity.getMainBodyRectangle();
        // The rectangle is cached as a string like "10,20|300,400", and later queries that are
        // neither first nor type 5 send it back.
        if (rectangleEntity != null) {
            activity.cachedKey = rectangleEntity.getIsUserRectangle();
            activity.extraText = rectangleEntity.getLeft() + "," + rectangleEntity.getTop() + "|" + rectangleEntity.getRight() + "," + rectangleEntity.getBottom();
        }

        // A reply with more than four wares and more than three hot categories gets one
        // hot-category row at index 5, holding at most the first six. For example, 8 wares and 9
        // hot categories give 9 rows, with the hot-category row at 5 carrying 6 entries.
        if (productList != null && productList.size() > 4
                && hotCategoryList != null && hotCategoryList.size() > 3) {
            List<PhotoBuyHotCategoryEntity> cacheList = hotCategoryList.size() > 6 ? hotCategoryList.subList(0, 6) : hotCategoryList;
            PhotoBuyProductEntity photoHotCategoryEntity = new PhotoBuyProductEntity();
            photoHotCategoryEntity.setIsHotCategoryEntity(1);
            photoHotCategoryEntity.setHotCategoryEntity(cacheList);
            productList.add(5, photoHotCategoryEntity);
        }

        // Marks the summary's selection inside the summary's main category. A non-sex entry whose
        // id equals lastPosition, or a sex entry whose parsed sexId equals spanCount, gets
        // isSelected 1. Nothing is cleared in this pass.
        if (activity.pageIndex >= 0 && (activity.lastPosition >= 0 || activity.spanCount >= 0)) {
            List<PhotoBuySubCategoryEntity> temp = mainCategoryList.get(activity.categoryIndexes.get(activity.pageIndex)).getSubCategoryList();
            if (temp != null) {
                for (int i = 0; i < temp.size(); i++) {
                    PhotoBuySubCategoryEntity subCategoryEntity = temp.get(i);
                    if (activity.lastPosition >= 0) {
                        if ((!subCategoryEntity.isSexType()) && (activity.lastPosition == subCategoryEntity.getSubCategoryId())) {
                            subCategoryEntity.setIsSelected(1);
                        }
                    }
                    if (activity.spanCount >= 0) {
                        if (subCategoryEntity.isSexType() && !TextUtils.isEmpty(subCategoryEntity.getSexId())) {
                            if (Integer.parseInt(subCategoryEntity.getSexId()) == activity.spanCount) {
                                subCategoryEntity.setIsSelected(1);
                            }
                        }
                    }
                }
            }
        }

        // The sub-category bar is taken from the same category whose adapter was chosen above.
        PhotoBuyMainCategoryEntity mainCategoryEntity = mainCategoryList.get(isFirstQuery == 1 ? 0 : activity.categoryIndexes.get(mainCategoryId));
        if (mainCategoryEntity.getSubCategoryList() != null
                && mainCategoryEntity.getSubCategoryList().size() > 0) {
            PhotoBuyProductEntity subProductEntity = new PhotoBuyProductEntity();
            subProductEntity.setIsSubCategoryEntity(1);
            // When this query carried a sub-category or sex filter, the selection is reset to
            // match it exactly: matches get 1 and the rest get 0. Sex entries with an empty sexId
            // are left unchanged.
            if (subCategoryId >= 0 || sexId >= 0) {
                for (int i = 0; i < mainCategoryEntity.getSubCategoryList().size(); i++) {
                    PhotoBuySubCategoryEntity subCategoryEntity = mainCategoryEntity.getSubCategoryList().get(i);
                    if (subCategoryEntity.isSexType()) {
                        if (!TextUtils.isEmpty(subCategoryEntity.getSexId())) {
                            if (Integer.parseInt(subCategoryEntity.getSexId()) == sexId) {
                                subCategoryEntity.setIsSelected(1);
                            } else {
                                subCategoryEntity.setIsSelected(0);
                            }
                        }
                    } else {
                        if (subCategoryEntity.getSubCategoryId() == subCategoryId) {
                            subCategoryEntity.setIsSelected(1);
                        } else {
                            subCategoryEntity.setIsSelected(0);
                        }
                    }
                }
            }

            subProductEntity.setSubCategoryEntity(mainCategoryEntity.getSubCategoryList());
            // The bar is inserted at index 0, and the empty row below is inserted before it, so
            // the list begins with the empty row, then the bar, then the wares.
            productList.add(0, subProductEntity);
        }

        PhotoBuyProductEntity photoBuyProductEntity = new PhotoBuyProductEntity();
        photoBuyProductEntity.setIsEmptyEntity(1);
        productList.add(0, photoBuyProductEntity);

        // The help row, the optional hot-sale row and the footer are then appended in that order.
        PhotoBuyProductEntity photoHelpEntity = new PhotoBuyProductEntity();
        photoHelpEntity.setIsHelpEntity(1);
        productList.add(productList.size(), photoHelpEntity);

        final List<PhotoBuyHotSaleEntity> rankList = photoBuyEntity.getRankList();
        if (rankList != null && rankList.size() > 0) {
            PhotoBuyProductEntity photoHotSaleEntity = new PhotoBuyProductEntity();
            photoHotSaleEntity.setIsHotSaleEntity(1);
            photoHotSaleEntity.setHotSaleEntity(rankList);
            productList.add(productList.size(), photoHotSaleEntity);
        }

        int pos = productList.size();
        // The footer row is the first default product object itself, set to footer type 2. Every
        // list built here therefore holds that same instance.
        PhotoBuyProductEntity photoFooterEntity = (PhotoBuyProductEntity) PhotoBuyActivity.defaultProducts.get(0);
        photoFooterEntity.setFooterType(2);
        productList.add(pos, photoFooterEntity);

        // All view updates happen in the posted runnable; the rows and selections are fully
        // prepared before it is queued.
        activity.handler.post(new PhotoBuyResultRunnable(this, photoBuyEntity, summaryEntity, photoBuyProductAdapter, productList, mainCategoryEntity));

        // An uploaded-image search also opens the popup with the reply's copy-writing text, queued
        // after the result post.
        if (isSearchByLocalImage) {
            if (Log.D) Log.d("MMM", "showPopupWindow");
            activity.showPopupWindow(footerText);
        }
    }
}
