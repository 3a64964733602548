/*
 * Holds one photo-buy recognition result, with fields filled through setters and handed back by
 * getters as the same references. The fastjson annotation binds one setter to a snake-case key;
 * the other properties use their plain names. Any object or list field stays null until it is set,
 * so callers must check before use. modelType and isRearrange are public fields with no accessors.
 */
package com.jd.lib.scan.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class PhotoBuyEntity {

    private String imgUrl;
    private List<PhotoBuyProductEntity> wareCollection;
    private List<PhotoBuyHotCategoryEntity> hotCategoryList;
    private List<PhotoBuyMainCategoryEntity> mainCategoryList;
    /**
     * A single rectangle, separate from mainBodyRectangleList; the two are set independently.
     */
    private PhotoBuyMainBodyRectangleEntity mainBodyRectangle;
    private PhotoBuySummaryEntity summary;
    private List<PhotoBuyHotSaleEntity> rankList;
    private String cate3Id;
    private String copyWriting;
    private PhotoBuyBannerEntity bannerInfo;
    private List<PhotoBuyMainBodyRectangleEntity> mainBodyRectangleList;
    /**
     * A list of lists: the outer index matches a main body, and each inner list holds that body's
     * category ids.
     */
    private List<List<PhotoBuyMainCategoryIdEntity>> multiMainBodyCategoryLists;
    /**
     * Name of the recognition model that answered; passed on to the list adapter.
     */
    public String modelType;
    /**
     * Defaults to false when never set.
     */
    public boolean isRearrange;

    public PhotoBuyBannerEntity getBannerInfo() {
        return bannerInfo;
    }

    public void setBannerInfo(PhotoBuyBannerEntity bannerInfo) {
        this.bannerInfo = bannerInfo;
    }

    public List<PhotoBuyMainBodyRectangleEntity> getMainBodyRectangleList() {
        return mainBodyRectangleList;
    }

    public void setMainBodyRectangleList(List<PhotoBuyMainBodyRectangleEntity> mainBodyRectangleList) {
        this.mainBodyRectangleList = mainBodyRectangleList;
    }

    /**
     * One list of main category ids per main body, in the order of mainBodyRectangleList.
     */
    public List<List<PhotoBuyMainCategoryIdEntity>> getMultiMainBodyCategoryLists() {
        return multiMainBodyCategoryLists;
    }

    /**
     * Binds this setter to the key multi_main_body_category_lists in the JSON text.
     */
    @JSONField(name = "multi_main_body_category_lists")
    public void setMultiMainBodyCategoryLists(List<List<PhotoBuyMainCategoryIdEntity>> multiMainBodyCategoryLists) {
        this.multiMainBodyCategoryLists = multiMainBodyCategoryLists;
    }

    public String getCopyWriting() {
        return copyWriting;
    }

    public void setCopyWriting(String copyWriting) {
        this.copyWriting = copyWriting;
    }


    /**
     * A string, not a number, so the id is passed on exactly as received.
     */
    public String getCate3Id() {
        return cate3Id;
    }

    public void setCate3Id(String cate3Id) {
        this.cate3Id = cate3Id;
    }

    public List<PhotoBuyHotSaleEntity> getRankList() {
        return rankList;
    }

    public void setRankList(List<PhotoBuyHotSaleEntity> rankList) {
        this.rankList = rankList;
    }

    public PhotoBuySummaryEntity getSummary() {
        return summary;
    }

    public void setSummary(PhotoBuySummaryEntity summary) {
        this.summary = summary;
    }
    public List<PhotoBuyMainCategoryEntity> getMainCategoryList() {
        return mainCategoryList;
    }

    public void setMainCategoryList(List<PhotoBuyMainCategoryEntity> mainCategoryList) {
        this.mainCategoryList = mainCategoryList;
    }

    public PhotoBuyMainBodyRectangleEntity getMainBodyRectangle() {
        return mainBodyRectangle;
    }

    public void setMainBodyRectangle(PhotoBuyMainBodyRectangleEntity mainBodyRectangle) {
        this.mainBodyRectangle = mainBodyRectangle;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public List<PhotoBuyProductEntity> getWareCollection() {
        return wareCollection;
    }

    public void setWareCollection(List<PhotoBuyProductEntity> wareCollection) {
        this.wareCollection = wareCollection;
    }

    public List<PhotoBuyHotCategoryEntity> getHotCategoryList() {
        return hotCategoryList;
    }

    public void setHotCategoryList(List<PhotoBuyHotCategoryEntity> hotCategoryList) {
        this.hotCategoryList = hotCategoryList;
    }

    @Override
    public String toString() {
        // Prints only the first nine fields. mainBodyRectangle appears in quotes around its own
        // toString, and banner, the rectangle list, the nested category lists, modelType and
        // isRearrange are left out.
        return "PhotoBuyEntity{" +
                "imgUrl='" + imgUrl + '\'' +
                ", wareCollection=" + wareCollection +
                ", hotCategoryList=" + hotCategoryList +
                ", mainCategoryList=" + mainCategoryList +
                ", mainBodyRectangle='" + mainBodyRectangle + '\'' +
                ", summary=" + summary +
                ", rankList=" + rankList +
                ", cate3Id='" + cate3Id + '\'' +
                ", copyWriting='" + copyWriting + '\'' +
                '}';
    }
}
