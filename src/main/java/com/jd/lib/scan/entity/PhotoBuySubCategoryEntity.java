package com.jd.lib.scan.entity;

/**
 * One chip of a main category's sub category row (JSON mainCategoryList[].subCategoryList[]).
 * A chip is either a sub category (subCategoryId, subCategoryName) or, when sexType is true, a sex
 * choice (sexId holds a decimal number, sexName). isSelected is 1 for the chosen chip.
 */
public class PhotoBuySubCategoryEntity {
    private int subCategoryId;
    private String subCategoryName;
    private String sexId;
    private String sexName;
    private boolean sexType;
    private int isSelected;

    public int getSubCategoryId() {
        return subCategoryId;
    }

    public void setSubCategoryId(int subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }

    public String getSexId() {
        return sexId;
    }

    public void setSexId(String sexId) {
        this.sexId = sexId;
    }

    public String getSexName() {
        return sexName;
    }

    public void setSexName(String sexName) {
        this.sexName = sexName;
    }

    public boolean isSexType() {
        return sexType;
    }

    public void setSexType(boolean sexType) {
        this.sexType = sexType;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public String toString() {
        return "PhotoBuySubCategoryEntity{" +
                "subCategoryId=" + subCategoryId +
                ", subCategoryName='" + subCategoryName + '\'' +
                ", sexId='" + sexId + '\'' +
                ", sexName='" + sexName + '\'' +
                ", sexType=" + sexType +
                ", isSelected=" + isSelected +
                '}';
    }
}
