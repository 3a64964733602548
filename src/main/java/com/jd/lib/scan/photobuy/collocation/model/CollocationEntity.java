/*
 * Plain data for one grid item: sku id, image path, price and view type.
 */
package com.jd.lib.scan.photobuy.collocation.model;

public class CollocationEntity {
    public String skuId;// 商品pid
    public String imgUrl;// 图片地址
    public String price;// 商品价格
    public int viewType;
}
