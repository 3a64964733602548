package com.jd.lib.scan.entity;

/**
 * One chip of a main category's sub category row (JSON mainCategoryList[].subCategoryList[]).
 * The module reads none of its fields.
 */
public class PhotoBuySubCategoryEntity {
}
