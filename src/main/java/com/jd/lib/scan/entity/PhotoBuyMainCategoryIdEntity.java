/*
 * Holds one main category id as text.
 */
package com.jd.lib.scan.entity;

/**
 * One main category id of a main body (JSON multi_main_body_category_lists[][]).
 */
public class PhotoBuyMainCategoryIdEntity {
    public String mainCategoryId;
}
