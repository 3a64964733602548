/*
 * Carries one product query for the photo result page from request to screen. onReady writes the
 * JSON body from this listener's fields and from the activity's image, rectangle and category
 * state; onError and onEnd handle the outcome. onEnd parses the body into a PhotoBuyEntity,
 * rebuilds the activity's category maps, chooses the adapter and assembles a row list of wares
 * plus marker rows. It then posts UpdateListTask and, depending on the filters, FilterViewTask or
 * HideFilterTask to the activity handler. Every failure path in onEnd shows the error view and
 * hands isFirstQuery to keepFailedQuery.
 */
package com.jd.lib.scan.photobuy;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.jd.framework.json.JDJSON;
import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.scan.entity.PhotoBuyBannerEntity;
import com.jd.lib.scan.entity.PhotoBuyEntity;
import com.jd.lib.scan.entity.PhotoBuyFilterEntity;
import com.jd.lib.scan.entity.PhotoBuyFilterItemEntity;
import com.jd.lib.scan.entity.PhotoBuyHotCategoryEntity;
import com.jd.lib.scan.entity.PhotoBuyHotSaleEntity;
import com.jd.lib.scan.entity.PhotoBuyMainBodyRectangleEntity;
import com.jd.lib.scan.entity.PhotoBuyMainCategoryEntity;
import com.jd.lib.scan.entity.PhotoBuyProductEntity;
import com.jd.lib.scan.entity.PhotoBuySummaryEntity;
import com.weltetia.common.utils.TelephoneUtils;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;
import com.weltetia.jdsdk.secure.Base64;

import java.util.ArrayList;
import java.util.List;

/**
 * HTTP请求监听器
 * 处理商品查询请求的响应结果和数据更新
 */
final class PhotoBuyQueryListener implements HttpGroup.OnCommonListener {

    /** 所属Activity引用 */
    final PhotoBuyActivity activity;
    /** 是否首次查询标识 */
    final int isFirstQuery;
    /** 查询触发类型 */
    final int triggerQueryType;
    /** 小类目ID */
    final int subCategoryId;
    /** 性别ID */
    final int sexId;
    /** 大类目ID */
    final int mainCategoryId;
    /** 热门类目ID */
    final int hotCategoryId;
    /** 筛选实体 */
    final PhotoBuyFilterEntity filterEntity;

    /**
     * 构造函数
     * @param activity PhotoBuyActivity实例
     * @param isFirstQuery 是否首次查询，1为首次查询，0为非首次
     * @param triggerQueryType 查询触发类型
     * @param subCategorySelectedId 选中的小类目ID
     * @param sexSelectedId 选中的性别ID
     * @param mainCategorySelectedId 选中的大类目ID
     * @param hotCategorySelectedId 选中的热门类目ID
     * @param filterEntity 筛选实体对象
     */
    PhotoBuyQueryListener(PhotoBuyActivity activity, int isFirstQuery, int triggerQueryType, int subCategorySelectedId, int sexSelectedId, int mainCategorySelectedId, int hotCategorySelectedId, PhotoBuyFilterEntity filterEntity) {
        // mainCategoryId is used twice: onReady sends it on follow-up queries, and onEnd and
        // FilterViewTask map it to a tab position through mainCategoryIndexMap. isFirstQuery is
        // compared with 1 and 0, and triggerQueryType with 2 and 5.
        this.activity = activity; // activity引用
        this.isFirstQuery = isFirstQuery; // 是否首次查询
        this.triggerQueryType = triggerQueryType; // 触发查询类型
        this.subCategoryId = subCategorySelectedId; // 小类目
        this.sexId = sexSelectedId; // 性别
        this.mainCategoryId = mainCategorySelectedId; // 大类目
        this.hotCategoryId = hotCategorySelectedId; // 热门类目
        this.filterEntity = filterEntity; // 筛选条件
    }

    /**
     * HTTP请求准备就绪时的回调方法
     * 以JSON模式设置请求参数
     * @param httpSetting HTTP设置参数对象，用于配置各种请求参数
     */
    @Override
    public void onReady(HttpGroup.HttpSettingParams httpSetting) {
        // Each call writes the full body. The rectangle sent is defaultMainBodyRect when
        // useUserRectangle is set or mainBodyRect is empty, and mainBodyRect otherwise. The image
        // goes as imgUrl once the activity holds a URL, such as one onEnd stored from an earlier
        // response, and as Base64 imgData before that.
        if (Log.D) {
            Log.d("MMM", "onReady " + Base64.encodeBytes(activity.imageBytes).length());
        }
        
        // 设置设备ID
        httpSetting.putJsonParam("deviceId", TelephoneUtils.getDeviceId());
        
        // 设置是否首次查询 - 1表示首次查询，0表示非首次
        httpSetting.putJsonParam("isFirstQuery", "" + isFirstQuery);
        
        // 当触发查询类型为5时，重置主体矩形
        if (triggerQueryType == 5) {
            // This runs before the coordinate and rectangle fields are read below, so whatever
            // resetMainBodyRectangle changes already appears in this request's body.
            PhotoBuyActivity.resetMainBodyRectangle(activity);
        }
        
        // 设置多主体坐标 - 用于多商品识别的坐标信息
        httpSetting.putJsonParam("multi_main_body_coordinates", activity.multiMainBodyCoordinatesJson);
        
        // 设置多主体类别列表 - 多商品识别的类别信息
        httpSetting.putJsonParam("multi_main_body_category_lists", activity.multiMainBodyCategoryListJson);
        // 设置是否为用户矩形模式
        httpSetting.putJsonParam("isUserRectangle", activity.cropSourceFlag);
        
        // 设置主体矩形 - 根据用户矩形使用情况选择矩形数据
        httpSetting.putJsonParam("mainBodyRectangle", activity.useUserRectangle ? activity.defaultMainBodyRect : TextUtils.isEmpty(activity.mainBodyRect) ? activity.defaultMainBodyRect : activity.mainBodyRect);
        
        // 设置查询触发类型 - 标识当前查询的触发方式
        httpSetting.putJsonParam("triggerQueryType", "" + triggerQueryType);
        
        // 设置图片数据 - 根据是否有URL选择URL或二进制数据
        if (!TextUtils.isEmpty(activity.imgUrl)) {
            // 有图片URL时，使用URL方式
            httpSetting.putJsonParam("imgUrl", activity.imgUrl);
        } else {
            // 无图片URL时，使用Base64编码的二进制数据
            httpSetting.putJsonParam("imgData", Base64.encodeBytes(activity.imageBytes));
        }
        
        // 设置是否为扫描查询
        httpSetting.putJsonParam("isScanQuery", activity.isScanQuery);
        
        // 非首次查询且触发类型不为5时设置类目参数
        if (isFirstQuery == 0 && triggerQueryType != 5) {
            // First queries and type 5 queries send no category ids. On other queries a negative
            // id is sent as an empty string: mainCategoryId -1 gives "" and 3 gives "3", and
            // hotCategoryId follows the same rule.
            if (Log.D) {
                Log.d("MMM", "putJsonParam subCategoryId " + subCategoryId + " | sexId : " + sexId);
            }
            // 设置大类目ID - 有效时设置，无效时为空字符串
            httpSetting.putJsonParam("mainCategoryId", mainCategoryId >= 0 ? "" + mainCategoryId : "");
            // 设置热门类目ID - 有效时设置，无效时为空字符串
            httpSetting.putJsonParam("hotCategoryId", hotCategoryId >= 0 ? "" + hotCategoryId : "");
        }
        
        // 构建并设置主类目列表字符串
        String mainCategoryListStr = "";
        // mainCategoryIds maps tab position to category id and is refilled by each onEnd that gets
        // categories; while it is null or empty, mainCategoryList goes out as an empty string.
        // After this, a set filterEntity sends isAttrFilter "1" with the option lists and
        // selections of all four types, and a null one sends only isAttrFilter "0".
        if (activity.mainCategoryIds != null && activity.mainCategoryIds.size() > 0) {
            // 将主类目ID列表转换为字符串格式
            mainCategoryListStr = PhotoBuyActivity.joinIndexes(activity.mainCategoryIds);
        }
        // 设置主类目列表参数，为空时使用空字符串
        httpSetting.putJsonParam("mainCategoryList", TextUtils.isEmpty(mainCategoryListStr) ? "" : mainCategoryListStr);
        
        // 设置筛选相关参数 - 根据筛选实体是否存在进行不同处理
        if (filterEntity != null) {
            // 启用属性筛选
            httpSetting.putJsonParam("isAttrFilter", "1");
            // 设置三级类目ID列表
            httpSetting.putJsonParam("cat3IdList", filterEntity.getFilterListByType(1));
            // 设置款式ID列表
            httpSetting.putJsonParam("styleIdList", filterEntity.getFilterListByType(2));
            // 设置品牌ID列表
            httpSetting.putJsonParam("brandIdList", filterEntity.getFilterListByType(3));
            // 设置性别列表
            httpSetting.putJsonParam("sexList", filterEntity.getFilterListByType(4));
            // 设置选中的三级类目ID
            httpSetting.putJsonParam("cat3Id", filterEntity.getFilterSelectedByType(1));
            // 设置选中的款式ID
            httpSetting.putJsonParam("styleId", filterEntity.getFilterSelectedByType(2));
            // 设置选中的品牌ID
            httpSetting.putJsonParam("brandId", filterEntity.getFilterSelectedByType(3));
            // 设置选中的性别ID
            httpSetting.putJsonParam("sexId", filterEntity.getFilterSelectedByType(4));
        } else {
            // 禁用属性筛选
            httpSetting.putJsonParam("isAttrFilter", "0");
        }
    }

    /**
     * HTTP请求发生错误时的回调方法
     * 处理网络错误和请求失败的情况
     * @param httpError HTTP错误对象
     */
    @Override
    public void onError(HttpError httpError) {
        // Unlike the failure paths in onEnd, a failed request calls onQueryFailed instead of
        // showErrorView, also runs postFollowUpTask, and leaves pendingRequestCount as it was.
        if (Log.D) {
            Log.d("MMM", "onError");
        }
        
        // 隐藏各种加载状态
        activity.postResultTask();
        activity.postFollowUpTask();
        
        // 重置筛选视图加载状态
        if (activity.filterView != null) {
            activity.filterView.setLoading(false);
        }
        
        // 通知查询失败
        PhotoBuyActivity.onQueryFailed(activity);
        
        // 记下失败的查询，重试时再发
        PhotoBuyActivity.keepFailedQuery(activity, isFirstQuery);
    }

    /**
     * HTTP请求完成时的回调方法
     * 处理响应数据并更新UI界面
     * @param httpResponse HTTP响应对象
     */
    @Override
    public void onEnd(HttpResponse httpResponse) {
          // The loading cleanup and the pendingRequestCount reset come before the body is checked,
          // so they happen for good and bad bodies alike. Parsing and list building run inline
          // here, while the list, filter and tab updates reach the views through tasks posted to
          // activity.handler.
          if (Log.D) {
              Log.d("MMM", "onEnd");
          }
        // 隐藏loading界面
        activity.postResultTask();
        // 重置请求计数器
        activity.pendingRequestCount = 0;

        // 重置筛选视图加载状态
        if (activity.filterView != null) {
            // setLoading(false) runs whether or not the body turns out valid.
            activity.filterView.setLoading(false);
        }
        // 通过Handler执行UI更新任务
        if (activity.handler != null) {
            // Posted here, PostResponseTask is queued ahead of the list and filter tasks posted
            // later in this method, so the handler runs it before them.
            activity.handler.post(new PostResponseTask(this));
        }

        // 获取各类JSON对象并解析响应数据
        // 首先获取JSON对象
        JDJSONObject jsonObject = httpResponse.getFastJsonObject();
        // 判断是否为空
        if (null == jsonObject) {
            // JSON对象为空，显示错误界面
            if (Log.D) {
                Log.d("MMM", "null == jsonObject");
            }
            // 显示错误视图
            PhotoBuyActivity.showErrorView(activity);
            // 记下失败的查询，重试时再发
            PhotoBuyActivity.keepFailedQuery(activity, isFirstQuery);
        } else {
            // 获取主类目规则数组
            JDJSONArray multiMainBodyCategories = jsonObject.optJSONArray("multi_main_body_category_lists");
            // 获取主体坐标数组
            JDJSONArray multiMainBodyCoordinates = jsonObject.optJSONArray("multi_main_body_coordinates");
            // 类目规则为空时才保存
            if (TextUtils.isEmpty(activity.multiMainBodyCategoryListJson))
                // 如果主类目规则数组为空，则使用空字符串，否则使用数组的string表示
                activity.multiMainBodyCategoryListJson = (multiMainBodyCategories == null ? "" : multiMainBodyCategories.toString());
            // 保存坐标数据 - 总是更新坐标信息
            activity.multiMainBodyCoordinatesJson = (multiMainBodyCoordinates == null ? "" : multiMainBodyCoordinates.toString());
            // 转换为对象
            PhotoBuyEntity photoBuyEntity = null;
            // By here the two multi-main-body arrays are stored as strings for onReady to send
            // back. The category lists are stored only while the activity's copy is still empty,
            // so the first non-empty value is kept. The coordinates are stored on every response,
            // as an empty string when absent. The body is then parsed a second time, from its
            // string form, into PhotoBuyEntity.
            try {
                photoBuyEntity = JDJSON.parseObject(jsonObject.toString(), PhotoBuyEntity.class);
            }catch (JSONException e){
                // A JSONException while mapping is handled like an empty body, and the return
                // skips every step below, so no list task is posted.
                if (Log.D) {
                    Log.d("MMM", "====> com.alibaba.fastjson.JSONException");
                }
                // 显示错误视图
                PhotoBuyActivity.showErrorView(activity);
                // 记下失败的查询，重试时再发
                PhotoBuyActivity.keepFailedQuery(activity, isFirstQuery);
                return;
            }

            // A null result takes the same failure path.
            if (null == photoBuyEntity) {
                if (Log.D) {
                    Log.d("MMM", "====> null == photoBuyEntity");
                }
                // 显示错误视图
                PhotoBuyActivity.showErrorView(activity);
                // 记下失败的查询，重试时再发
                PhotoBuyActivity.keepFailedQuery(activity, isFirstQuery);
            } else {
                // modelType must be stored first, since the first-query adapter below is built
                // with activity.modelType.
                activity.modelType = photoBuyEntity.modelType;

                // 返回图片地址 - 有图片URL且未记录时，记入搜索历史
                if (!TextUtils.isEmpty(photoBuyEntity.getImgUrl()) && !activity.imgUrlLoaded) {
                    // 记下图片地址
                    PhotoBuyActivity.recordImageUrl(activity, photoBuyEntity.getImgUrl());
                }

                // 大类目处理
                if (photoBuyEntity.getMainCategoryList() != null && photoBuyEntity.getMainCategoryList().size() > 0) {
                    // 清空历史大类目数据
                    activity.mainCategoryIndexMap.clear();
                    // Both maps are rebuilt from this response: mainCategoryIndexMap maps id to
                    // position and mainCategoryIds maps position to id. Example: ids 12, 7, 30
                    // give 12 to 0, 7 to 1, 30 to 2 and the reverse, and 12 with its name become
                    // the defaults. A follow-up query for 7 then uses position 1 for its adapter
                    // and its main category entity. A repeated id keeps its last position in
                    // mainCategoryIndexMap.
                    activity.mainCategoryIds.clear();
                    // 遍历所有大类目
                    for (int i = 0; i < photoBuyEntity.getMainCategoryList().size(); i++) {
                        // 获取大类目ID
                        int id = (photoBuyEntity.getMainCategoryList().get(i)).getMainCategoryId();
                        // 将类目ID和索引映射存储到map中
                        activity.mainCategoryIndexMap.put(id, i);
                        // 将索引和类目ID映射存储
                        activity.mainCategoryIds.put(i, id);
                        // 第一个大类目记录为默认的大类目
                        if (i == 0) {
                            // 设置默认的大类目ID
                            activity.defaultMainCategoryId = id;
                            // 设置默认的大类目名称
                            activity.defaultMainCategoryName = (photoBuyEntity.getMainCategoryList().get(i)).getMainCategoryName();
                        }
                    }
                    // 获取文案标题
                    String copywriting = photoBuyEntity.getCopyWriting();

                    // 首次查询时初始化默认Adapter
                    if (isFirstQuery == 1) {
                        // 第一个大类目对应的数据
                        // 创建商品列表适配器
                        PhotoBuyAdapter photoBuyAdapter = new PhotoBuyAdapter(activity, new ArrayList<>(), activity.mainCategoryIds.get(0), 0, activity.mainCategoryIds.get(0), activity.sourceType, activity.modelType);
                        // 设置埋点跟踪参数
                        photoBuyAdapter.setTrackParams(activity.defaultMainCategoryName, activity.defaultMainCategoryName);
                        // On a first query, the tab 0 adapter is replaced by a fresh empty one for
                        // the first category; later queries reuse the adapters already in
                        // productAdapters.
                        if (Log.D) {
                            Log.d("MMM", "mDefaultMainCategoryId ：" + activity.defaultMainCategoryId);
                        }
                        // 添加到适配器映射中
                        activity.pagerAdapter.productAdapters.put(0, photoBuyAdapter);
                    }

                    // 更新currentAdapter指向productAdapters中的对应adapter
                    // 触发类型为5或2时只保留索引0的adapter，否则首次查询使用索引0，非首次根据映射获取当前分类对应的adapter
                    if (triggerQueryType == 5 || triggerQueryType == 2) {
                        // 只保留索引0的adapter
                        activity.currentAdapter = activity.pagerAdapter.productAdapters.get(0);
                        // The adapter at position 0 is read before clear() and then put back as
                        // the only entry, so types 2 and 5 keep one adapter. Other queries read
                        // the adapter at position 0 on a first query, or at the queried category's
                        // position otherwise. That entry may be absent and leave currentAdapter
                        // null, which the imgUrl step and UpdateListTask check for.
                        activity.pagerAdapter.productAdapters.clear();
                        activity.pagerAdapter.productAdapters.put(0, activity.currentAdapter);
                    } else {
                        // 获取当前分类对应的adapter
                        activity.currentAdapter = activity.pagerAdapter.productAdapters.get(isFirstQuery == 1 ? 0 : activity.mainCategoryIndexMap.get(mainCategoryId));
                    }
                    // 获取大类目列表
                    activity.mainCategoryEntities = photoBuyEntity.getMainCategoryList();
                    // 获取多主类目列表
                    activity.mainCategoryIdGroups = photoBuyEntity.getMultiMainBodyCategoryLists();
                    // 获取热门类目集合
                    List<PhotoBuyHotCategoryEntity> hotCategoryEntities = photoBuyEntity.getHotCategoryList();
                    // 获取摘要信息
                    PhotoBuySummaryEntity summaryEntity = photoBuyEntity.getSummary();
                    // With a summary, the four selected filter items are replaced by the summary's
                    // values before the filter rows below read them; without one, the previous
                    // selections stay.
                    if (summaryEntity != null) {
                        if (Log.D) {
                            Log.e("ZWZW", "onend mainCategoryIdSelected :" + activity.mainCategoryIdSelected);
                        }
                        //重置筛选按钮
                        activity.cat3Selected = new PhotoBuyFilterItemEntity(photoBuyEntity.getSummary().cat3Index, photoBuyEntity.getSummary().cat3Name);
                        // Style and brand pair an index with a name as cat3 does, while sex pairs
                        // the numeric sex id, written as a string, with its name.
                        activity.styleSelected = new PhotoBuyFilterItemEntity(photoBuyEntity.getSummary().styleIndex, photoBuyEntity.getSummary().styleName);
                        activity.brandSelected = new PhotoBuyFilterItemEntity(photoBuyEntity.getSummary().brandIndex, photoBuyEntity.getSummary().brandName);
                        activity.sexSelected = new PhotoBuyFilterItemEntity("" + photoBuyEntity.getSummary().getSexId(), photoBuyEntity.getSummary().sexName);
                        if (Log.D) {
                            Log.d("MMM", "onend subCategoryIdSelected ： " + activity.selectedSubCategoryId + " | sexIdSelected : " + activity.selectedSexId);
                        }
                    }
                    // 有图片URL时，更新adapter中的imgUrl
                    if (!TextUtils.isEmpty(photoBuyEntity.getImgUrl()) && activity.currentAdapter != null) {
                        // The URL is copied only when a current adapter exists, to both the
                        // activity and that adapter.
                        if (Log.D) {
                            Log.d("MMM", "photoBuyEntity.getImgUrl() : " + photoBuyEntity.getImgUrl());
                        }
                        // 将返回的图片URL赋值到imgUrl
                        activity.imgUrl = photoBuyEntity.getImgUrl();
                        // The imgUrl assignment sits inside this log argument, and this call
                        // is not behind Log.D, so it always runs. Deleting the line as plain
                        // logging would also drop the assignment.
                        Log.d("hahaha", "mQueryImgUrl---"+(activity.currentAdapter.imgUrl = activity.imgUrl)
);
                    }

                    // 获取商品列表数据 (an answer without the list counts as no wares)
                    activity.wareCollection = photoBuyEntity.getWareCollection() == null ? new ArrayList<PhotoBuyProductEntity>() : photoBuyEntity.getWareCollection();
                    // 设置商品总数
                    activity.wareCount = activity.wareCollection.size();

                    // 限制商品列表最多显示20个商品
                    // 从商品集合中获取前20个商品，如果不足20个则获取全部
                    List<PhotoBuyProductEntity> fullProductList = new ArrayList<>(activity.wareCollection.subList(0, (activity.wareCollection.size() > 20 ? 20 : activity.wareCollection.size())));

                    // 确保至少有一个商品才存储第一个商品的SKU
                    // 如果商品列表不为空
                    if (fullProductList != null && fullProductList.size() > 0) {
                        // fullProductList is a copy of the first wares of wareCollection, so the
                        // rows added to it stay out of wareCollection. Example: 25 wares give a
                        // 20-item list, and visibleProductCount is 20 here.
                        activity.firstSku = fullProductList.get(0).getSku();
                        // 记录第一次展示商品的个数
                        activity.visibleProductCount = fullProductList.size();
                    }

                    // 有超过20个商品时，处理溢出商品
                    if (activity.wareCollection.size() > 20) {
                        // 清空之前的超出项缓存
                        activity.overflowWares.clear();
                        // 将超出20个的部分缓存到overflowWares列表中
                        for (int index = 20; index < activity.wareCollection.size(); index++) {
                            // Indexes 20 and up are the wares past the shown list. With 25
                            // wares, overflowWares gets the last 5.
                            activity.overflowWares.add(activity.wareCollection.get(index));
                        }
                        // 显示溢出项
                        activity.showOverflowWares();
                    }

                    // 获取主体矩形
                    PhotoBuyMainBodyRectangleEntity defaultMainBodyRectangleEntity = photoBuyEntity.getMainBodyRectangle();
                    // An empty rectangle JSON keeps the previous defaultMainBodyRect, which onReady
                    // sends when no main body rectangle is set. mainBodyRectangles is assigned
                    // only while it is null, so the first response's list is kept for all later
                    // ones.
                    activity.mainBodyRect = PhotoBuyActivity.rectangleToString(defaultMainBodyRectangleEntity);
                    // 主体矩形不为空时更新默认矩形
                    activity.defaultMainBodyRect = TextUtils.isEmpty(activity.mainBodyRect) ? activity.defaultMainBodyRect : activity.mainBodyRect;
                    // 只有当mainBodyRectangles为空时才重新赋值，避免覆盖
                    if (activity.mainBodyRectangles == null)
                        activity.mainBodyRectangles = photoBuyEntity.getMainBodyRectangleList();

                    // 处理主体图片区域显示逻辑
                    if (isFirstQuery == 1 || (activity.cropSourceFlag != 1 && activity.mainBodyRectangles.size() <= 0)) {
                        // 首次查询，或者非用户矩形模式且没有多主体区域时，更新主体区域显示
                        activity.postMainBodyRefresh();
                    }

                    // 添加热门类目实体到商品列表
                    // 如果商品列表不为空且大于4个，且热门类目集合不为空且大于3个
                    if (fullProductList != null && fullProductList.size() > 4 && hotCategoryEntities != null && hotCategoryEntities.size() > 3) {
                        // 创建一个新的热门类目集合，最多包含6个热门类目
                        List<PhotoBuyHotCategoryEntity> hotCategoryEntitiesList = hotCategoryEntities.size() > 6 ? hotCategoryEntities.subList(0, 6) : hotCategoryEntities;
                        // 创建一个新的商品实体
                        PhotoBuyProductEntity photoBuyProductEntity = new PhotoBuyProductEntity();
                        // 设置商品实体为热门类目实体
                        photoBuyProductEntity.setIsHotCategoryEntity(1);
                        // 设置商品实体的热门类目集合
                        photoBuyProductEntity.setHotCategoryEntity(hotCategoryEntitiesList);
                        // 将商品实体添加到商品列表的第5个位置
                        fullProductList.add(5, photoBuyProductEntity);
                    }

                    // 如果大于20个，则添加searchMore实体
                    if (activity.wareCollection.size() > 20) {
                        // 创建一个新的商品实体
                        PhotoBuyProductEntity searchMoreEntity = new PhotoBuyProductEntity();
                        // 设置商品实体为更多实体
                        searchMoreEntity.setIsSearchMoreEntity(1);
                        // 将商品实体添加到商品列表的末尾
                        fullProductList.add(fullProductList.size(), searchMoreEntity);
                    } else if (activity.shouldScrollToSku && activity.visibleProductCount > 0 && activity.wareCollection != null && activity.wareCollection.size() > 0) {
                        // 需要滚动到SKU且商品不超过20个时，展示数量减一
                        activity.visibleProductCount -= 1;
                    }

                    // 底部介绍
                    // 创建一个新的商品实体
                    PhotoBuyProductEntity photoBuyProductEntity = new PhotoBuyProductEntity();
                    // 设置商品实体为帮助实体
                    photoBuyProductEntity.setIsHelpEntity(1);
                    // 将商品实体添加到商品列表的末尾
                    fullProductList.add(fullProductList.size(), photoBuyProductEntity);

                    // 帮助项计入展示数量
                    activity.visibleProductCount += 1;

                    // 获取filter
                    boolean hasFilter = false;
                    // 首次查询取第一个大类目，否则取当前大类目
                    PhotoBuyMainCategoryEntity mainCategoryEntity = activity.mainCategoryEntities.get((isFirstQuery == 1 ? 0 : activity.mainCategoryIndexMap.get(mainCategoryId)));
                    // 有任一筛选列表不为空时显示筛选楼层
                    if ((mainCategoryEntity.cat3List != null && mainCategoryEntity.cat3List.size() > 0) || (mainCategoryEntity.styleList != null && mainCategoryEntity.styleList.size() > 0) || (mainCategoryEntity.brandList != null && mainCategoryEntity.brandList.size() > 0) || (mainCategoryEntity.sexes != null && mainCategoryEntity.sexes.size() > 0)) {
                        // hasFilter is set as soon as any of the four lists is non-empty. If the
                        // built entity still has size 0, no filter row, no empty header and no
                        // filter task follow.
                        hasFilter = true;
                        if (Log.D) {
                            Log.d("MMM", "Filter : hasFilterFloor");
                        }
                        // Filter type numbers are 1 for cat3, 2 for style, 3 for brand and 4 for
                        // sex, the same numbers onReady passes to getFilterListByType and
                        // getFilterSelectedByType.
                        PhotoBuyFilterEntity photoBuyFilterEntity = new PhotoBuyFilterEntity();
                        // With filterNamesOrder, groups are added in the order of its entries,
                        // matched by display name against the four list names. Empty names and
                        // names that match none are skipped. A name equal to several list names
                        // picks the first in the order cat3, sex, style, brand.
                        if (mainCategoryEntity.filterNamesOrder != null) {
                            for (PhotoBuyMainCategoryEntity.FilterNamesOrder filterNamesOrder : mainCategoryEntity.filterNamesOrder) {
                                if (!TextUtils.isEmpty(filterNamesOrder.filterName)) {
                                    // Each match adds the group's options, its current selection
                                    // and its display name, all under the same type number.
                                    if (filterNamesOrder.filterName.equals(mainCategoryEntity.cat3ListName)) {
                                        photoBuyFilterEntity.addFilter(1, photoBuyFilterEntity.convertCat3(mainCategoryEntity.cat3List));
                                        photoBuyFilterEntity.addSelectedFilter(1, activity.cat3Selected);
                                        photoBuyFilterEntity.addFilterName(1, mainCategoryEntity.cat3ListName);
                                    } else if (filterNamesOrder.filterName.equals(mainCategoryEntity.sexListName)) {
                                        photoBuyFilterEntity.addFilter(4, photoBuyFilterEntity.convertSex(mainCategoryEntity.sexes));
                                        photoBuyFilterEntity.addSelectedFilter(4, activity.sexSelected);
                                        photoBuyFilterEntity.addFilterName(4, mainCategoryEntity.sexListName);
                                    } else if (filterNamesOrder.filterName.equals(mainCategoryEntity.styleListName)) {
                                        photoBuyFilterEntity.addFilter(2, photoBuyFilterEntity.convertStyle(mainCategoryEntity.styleList));
                                        photoBuyFilterEntity.addSelectedFilter(2, activity.styleSelected);
                                        photoBuyFilterEntity.addFilterName(2, mainCategoryEntity.styleListName);
                                    } else if (filterNamesOrder.filterName.equals(mainCategoryEntity.brandListName)) {
                                        photoBuyFilterEntity.addFilter(3, photoBuyFilterEntity.convertBrand(mainCategoryEntity.brandList));
                                        photoBuyFilterEntity.addSelectedFilter(3, activity.brandSelected);
                                        photoBuyFilterEntity.addFilterName(3, mainCategoryEntity.brandListName);
                                    }
                                }
                            }
                        } else {
                            /**
                            * 没有排序配置时按固定顺序添加
                            * */
                            photoBuyFilterEntity.addFilter(1, photoBuyFilterEntity.convertCat3(mainCategoryEntity.cat3List));
                            photoBuyFilterEntity.addFilter(4, photoBuyFilterEntity.convertSex(mainCategoryEntity.sexes));
                            photoBuyFilterEntity.addFilter(2, photoBuyFilterEntity.convertStyle(mainCategoryEntity.styleList));
                            photoBuyFilterEntity.addFilter(3, photoBuyFilterEntity.convertBrand(mainCategoryEntity.brandList));
                            // Selections and names follow in the same cat3, sex, style, brand
                            // order, and all four groups are added even when their list is empty
                            // or null.
                            photoBuyFilterEntity.addSelectedFilter(1, activity.cat3Selected);
                            photoBuyFilterEntity.addSelectedFilter(4, activity.sexSelected);
                            photoBuyFilterEntity.addSelectedFilter(2, activity.styleSelected);
                            photoBuyFilterEntity.addSelectedFilter(3, activity.brandSelected);
                            // Display names come from the same ListName fields that the ordered
                            // branch compares against.
                            photoBuyFilterEntity.addFilterName(1, mainCategoryEntity.cat3ListName);
                            photoBuyFilterEntity.addFilterName(4, mainCategoryEntity.sexListName);
                            photoBuyFilterEntity.addFilterName(2, mainCategoryEntity.styleListName);
                            photoBuyFilterEntity.addFilterName(3, mainCategoryEntity.brandListName);
                        }
                        // Only a non-empty entity gets the filter marker at position 0 and a
                        // FilterViewTask. The banner is inserted at 0 afterwards, so it ends up
                        // above the filter row.
                        if (photoBuyFilterEntity.getSize() > 0) {
                            // 将筛选实体添加到商品列表
                            // 创建一个新的商品实体
                            PhotoBuyProductEntity filterEntity = new PhotoBuyProductEntity();
                            // 设置商品实体为筛选实体
                            filterEntity.setIsFilterEntity(1);
                            // 添加到商品列表的第0个位置
                            fullProductList.add(0, filterEntity);
                            // 显示筛选视图
                            activity.handler.post(new FilterViewTask(this, photoBuyFilterEntity, photoBuyEntity));
                        }
                    } else {
                        // 隐藏筛选视图
                        activity.handler.post(new HideFilterTask(this));
                    }

                    // 如果有banner，放在最上方
                    // 判断photoBuyEntity的bannerInfo是否为空
                    if (photoBuyEntity.getBannerInfo() != null) {
                        // 获取bannerInfo
                        PhotoBuyBannerEntity bannerInfo = photoBuyEntity.getBannerInfo();
                        // 设置bannerInfo的isBannerEntity为1
                        bannerInfo.setIsBannerEntity(1);
                        // 将bannerInfo添加到fullProductList的第0个位置
                        fullProductList.add(0, bannerInfo);
                    }

                    // 没筛选filter，放空头
                    if (!hasFilter) {
                        // 创建一个新的商品实体
                        PhotoBuyProductEntity emptyEntity = new PhotoBuyProductEntity();
                        // 设置空实体为1
                        emptyEntity.setIsEmptyEntity(1);
                        // 将空实体添加到商品列表的第0个位置
                        fullProductList.add(0, emptyEntity);
                    }

                    /**
                    * 查询返回结果后，追加展示“热卖商品”
                    * */
                    List<PhotoBuyHotSaleEntity> rankList = photoBuyEntity.getRankList();
                    // Hot sale rows go after the help row and before the footer. For 25 wares with
                    // a banner, filter rows, at least 4 hot categories and a rank list, the order
                    // is: banner, filter marker, wares 1 to 5, hot category row, wares 6 to 20,
                    // search more, help, hot sale title, hot sale list, footer, 28 rows in all.
                    if (null != rankList && rankList.size() > 0) {
                        // 创建一个新的商品实体
                        PhotoBuyProductEntity hotSaleTitleEntity = new PhotoBuyProductEntity();
                        // 设置商品实体为热卖商品标题实体
                        hotSaleTitleEntity.setIsHotSaleTitleEntity(1);
                        // 添加到商品列表的末尾
                        fullProductList.add(fullProductList.size(), hotSaleTitleEntity);

                        // 创建一个新的商品实体
                        PhotoBuyProductEntity hotSaleEntity = new PhotoBuyProductEntity();
                        // 设置商品实体为热卖商品列表实体
                        hotSaleEntity.setIsHotSaleEntity(1);
                        // 设置商品实体为热卖商品实体列表
                        hotSaleEntity.setHotSaleEntity(rankList);
                        // 添加到商品列表的末尾
                        fullProductList.add(fullProductList.size(), hotSaleEntity);
                    }

                    // 底部view的位置
                    int footerPos = fullProductList.size();

                    // 添加底部view
                    // 取底部模板实体
                    PhotoBuyProductEntity photoBuyFooterEntity = PhotoBuyActivity.createLoadingFooterList().get(0);
                    // footerPos equals the current size, so the add below appends and the footer
                    // always ends the list. The footer is the entity at index 0 of
                    // createLoadingFooterList(), with its type set here.
                    photoBuyFooterEntity.setFooterType(2);

                    // 添加到商品列表的指定位置
                    fullProductList.add(footerPos, photoBuyFooterEntity); // 底部view

                    // visibleProductCount ends as the shown wares plus the help row. 25 wares give
                    // 20 + 1 = 21, and 8 wares give 8 + 1 = 9, or 8 - 1 + 1 = 8 when
                    // shouldScrollToSku is set. With exactly 5 wares the hot category row goes in
                    // at index 5, which equals the size, so it follows all five.
                    activity.handler.post(new UpdateListTask(this, photoBuyEntity, summaryEntity, fullProductList));

                    // 首次查询时显示文案弹出框
                    if (isFirstQuery == 1) {
                        // The copywriting popup is shown on first queries only, after the list
                        // update has been posted.
                        if (Log.D) {
                            Log.d("MMM", "showPopupWindow");
                        }
                        // 显示弹出框
                        PhotoBuyActivity.showPopupWindow(activity, copywriting);
                    }
                } else {
                    // A response without main categories takes the failure path whatever else it
                    // carries, since the maps, adapters and filters above are all keyed by
                    // category.
                    if (Log.D) {
                        Log.d("MMM", "====> photoBuyEntity.getMainCategoryList() == null || photoBuyEntity.getMainCategoryList().size() <= 0");
                    }
                    // 显示错误视图
                    PhotoBuyActivity.showErrorView(activity);
                    // 记下失败的查询，重试时再发
                    PhotoBuyActivity.keepFailedQuery(activity, isFirstQuery);
                }
            }
        }
    }
}
