package com.jd.lib.scan.entity;

/**
 * One chip of a main category's sub category row (JSON mainCategoryList[].subCategoryList[]).
 * The build reads none of its fields.
 */
public class PhotoBuySubCategoryEntity {
}
