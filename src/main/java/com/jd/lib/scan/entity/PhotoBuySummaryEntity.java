/*
 * Holds the server's summary of the search: main category and sex as ints behind accessors, and
 * the chosen filter items as public id and name strings.
 */
package com.jd.lib.scan.entity;

/**
 * What the server searched with (JSON summary): the chosen main category and sex,
 * and the chosen cat3, style, brand and sex filter items as id ("...Index") and name.
 */
public class PhotoBuySummaryEntity {
    /**
     * Being an int, it reads 0 until something sets it; sexId behaves the same.
     */
    private int mainCategoryId;
    private int sexId;

    public String cat3Index;
    public String cat3Name;
    public String styleIndex;
    public String styleName;
    public String brandIndex;
    public String brandName;
    public String sexName;

    public int getMainCategoryId() {
        return mainCategoryId;
    }

    public void setMainCategoryId(int mainCategoryId) {
        this.mainCategoryId = mainCategoryId;
    }

    public int getSexId() {
        return sexId;
    }

    public void setSexId(int sexId) {
        this.sexId = sexId;
    }
}
