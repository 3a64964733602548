package com.jd.lib.scan.entity;

import java.util.List;

/**
 * sexList is held as a single String, not a list.
 */
public class PhotoBuyMainCategoryEntity {
    private int mainCategoryId;
    private String mainCategoryName;
    private List<PhotoBuySubCategoryEntity> subCategoryList;
    /**
     * Null until set, and printed in quotes by toString.
     */
    private String sexList;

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
     * Sub categories are printed with their own toString.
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
