/*
 * One main category: int id, name, subcategory list and a sexList string. It also has four public
 * filter groups (cat3, style, brand, sex), each a list of maps with a title, plus an optional list
 * giving the order of those groups.
 */
package com.jd.lib.scan.entity;

import java.util.List;
import java.util.Map;

public class PhotoBuyMainCategoryEntity {
    /**
     * Reads 0 when never set.
     */
    private int mainCategoryId;
    private String mainCategoryName;
    private List<PhotoBuySubCategoryEntity> subCategoryList;
    /**
     * A plain string, separate from the sexes list of maps.
     */
    private String sexList;

    /**
     * Filter choices of this category, one object per chip, e.g. {"cat3Id":"1342","cat3Name":"T恤"},
     * {"styleId":..,"styleName":..}, {"brandId":..,"brandName":..}, {"sexId":..,"sexName":..}.
     */
    public List<Map<String, Object>> cat3List;
    /**
     * Same map-per-chip shape as cat3List, keyed by style id and name.
     */
    public List<Map<String, Object>> styleList;
    public List<Map<String, Object>> brandList;
    public List<Map<String, Object>> sexes;
    /**
     * Titles of the four filter groups.
     */
    public String cat3ListName;
    public String styleListName;
    public String brandListName;
    public String sexListName;
    /**
     * Which groups show and in what order, by title; null keeps the fixed order.
     */
    public List<FilterNamesOrder> filterNamesOrder;

    /**
     * Holds one group title; the order of these objects in filterNamesOrder is the display order.
     */
    public static class FilterNamesOrder {
        public String filterName;
    }

    public int getMainCategoryId() {
        return mainCategoryId;
    }

    public void setMainCategoryId(int mainCategoryId) {
        this.mainCategoryId = mainCategoryId;
    }

    public String getMainCategoryName() {
        return mainCategoryName;
    }

    public void setMainCategoryName(String mainCategoryName) {
        this.mainCategoryName = mainCategoryName;
    }

    public List<PhotoBuySubCategoryEntity> getSubCategoryList() {
        return subCategoryList;
    }

    public void setSubCategoryList(List<PhotoBuySubCategoryEntity> subCategoryList) {
        this.subCategoryList = subCategoryList;
    }

    public String getSexList() {
        return sexList;
    }

    public void setSexList(String sexList) {
        this.sexList = sexList;
    }

    /**
     * Leaves out the filter lists, their titles and filterNamesOrder.
     */
    @Override
    public String toString() {
        return "PhotoBuyMainCategoryEntity{" +
                "mainCategoryId=" + mainCategoryId +
                ", mainCategoryName='" + mainCategoryName + '\'' +
                ", subCategoryList=" + subCategoryList +
                ", sexList='" + sexList + '\'' +
                '}';
    }
}
