/*
 * Id and name pair for a hot category, filled through its setters; the int id reads 0 when never
 * set, while the name stays null.
 */
package com.jd.lib.scan.entity;

public class PhotoBuyHotCategoryEntity {

    private int hotCategoryId;
    private String hotCategoryName;

    public int getHotCategoryId() {
        return hotCategoryId;
    }

    public void setHotCategoryId(int hotCategoryId) {
        this.hotCategoryId = hotCategoryId;
    }

    public String getHotCategoryName() {
        return hotCategoryName;
    }

    public void setHotCategoryName(String hotCategoryName) {
        this.hotCategoryName = hotCategoryName;
    }
}
