/*
 * One ranked ware with its id, image path, name, raw price string and rank. getJdPrice turns the
 * raw price into display text.
 */
package com.jd.lib.scan.entity;

import java.text.DecimalFormat;

public class PhotoBuyHotSaleEntity {

    /**
     * An instance constant, returned as is whenever the price is null, not a number, zero or
     * negative.
     */
    public final String NO_PRICE ="暂无报价";

    private String wareId;

    private String imgPath;

    private String wareName;

    private String jdPrice;

    private String currentRank;

    public String getWareId() {
        return wareId;
    }

    public void setWareId(String wareId) {
        this.wareId = wareId;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getWareName() {
        return wareName;
    }

    public void setWareName(String wareName) {
        this.wareName = wareName;
    }

    /**
     * For example "12.50" is parsed to 12.5, formatted as "12.50", then trimmed to "12.5", and "3"
     * becomes "3.00" and then "3". For "abc", Double.valueOf throws and the catch returns
     * NO_PRICE; "-1" gives NO_PRICE, which passes through the trim unchanged because it has no
     * dot.
     */
    public String getJdPrice() {
        String price =NO_PRICE;
        try {
            if(jdPrice != null){
                Double tmp =  Double.valueOf(jdPrice);
                if(tmp == null || tmp <= 0){
                    price = NO_PRICE;
                }else{
                    price =  new DecimalFormat("0.00").format(tmp);
                }
                price = queryFilterEndZeroForPrice(price);
            }
        }catch (Exception e){

        }

        return price;
    }

    public void setJdPrice(String jdPrice) {
        this.jdPrice = jdPrice;
    }

    public String getCurrentRank() {
        return currentRank;
    }

    public void setCurrentRank(String currentRank) {
        this.currentRank = currentRank;
    }

    /**
     * Trims only when a dot sits past index 0. The reluctant "0+?$" is anchored at the end, so it
     * still removes every trailing zero: "10.00" becomes "10." and then "10". A whole number such
     * as "100" has no dot and keeps its zeros.
     */
    public static String queryFilterEndZeroForPrice(String price) {
        String cutPrice = price;
        // 以商城价为例，如果以非零元价格结尾，则过滤掉结尾的0
        if (cutPrice.indexOf(".") > 0) {
            cutPrice =cutPrice.replaceAll("0+?$", "");//去掉后面无用的零
            cutPrice =cutPrice.replaceAll("[.]$", "");//如小数点后面全是零则去掉小数点
        }
        return cutPrice;
    }
}
