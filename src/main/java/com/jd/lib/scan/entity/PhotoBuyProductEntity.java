/*
 * One row of a product list. A row is either a real ware or a row built by the client, such as a
 * hot category, subcategory, help, footer, hot sale, empty, filter, banner, search-more, title or
 * recommendation row. Each kind is marked by its own int flag, which defaults to 0. The class is
 * Parcelable for a subset of fields, and getPrice turns the raw price string into display text the
 * same way PhotoBuyHotSaleEntity does.
 */
package com.jd.lib.scan.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DecimalFormat;
import java.util.List;

public class PhotoBuyProductEntity implements Parcelable {

    /**
     * An instance constant, returned whenever the price is null, not a number, zero or negative.
     */
    public final String NO_PRICE ="暂无报价";
    private String sku;
    private String wareName;
    private String color;
    private String imageURL;
    private String commentCount;
    private String goodCommentRate;
    private String price;
    private List<PhotoBuyHotCategoryEntity> hotCategoryEntity;
    /**
     * Each is* flag starts at 0 and is changed only through its setter; the flags are ints rather
     * than booleans, so callers compare numbers.
     */
    private int isHotCategoryEntity = 0;

    private List<PhotoBuySubCategoryEntity> subCategoryEntity;
    private int isSubCategoryEntity = 0;

    private int isHelpEntity = 0;
    private int isFooterEntity = 0;
    //热销产品
    private int isHotSaleEntity = 0;
    /**
     * The ranked wares carried by a hot-sale row.
     */
    private List<PhotoBuyHotSaleEntity> hotSaleEntity;

    /**
     * Reads 0 when never set, like the flags.
     */
    private int footerType;
    private int isEmptyEntity = 0;
    private int isFilterEntity = 0;
    private int isBannerEntity = 0;
    private int isSearchMoreEntity = 0;
    private int isHotSaleTitleEntity = 0;
    private int isRecommendEntity = 0;
    private int isRecommendTitleEntity = 0;

    /**
     * Row kind in the UPC product list: 513 banner, 514 product, 515 title, 516 recommended
     * product, 518 footer.
     */
    public int floorType;
    /**
     * The jump of a banner or ware as JSON text, parsed into a JumpEntity when clicked.
     */
    public String jump;
    /**
     * Both URLs travel in the Parcel along with the ware data.
     */
    public String impUrl;
    public String clickUrl;
    public PhotoBuyPromotionEntity promotion;
    private String wareLabel;
    /**
     * 1-based position in the list it was shown in, for tracking.
     */
    private int pos;

    /**
     * Needed because declaring the Parcel constructor removes Java's implicit no-argument
     * constructor; creating an entity and then calling setters depends on this one.
     */
    public PhotoBuyProductEntity() {
    }

    /**
     * Only the ware data, jump, floorType and pos travel in a Parcel (the UPC list screen gets its
     * rows this way); the client-built row flags, lists and promotion stay behind.
     */
    protected PhotoBuyProductEntity(Parcel in) {
        // Reads 11 strings and then 2 ints in exactly the order writeToParcel writes them. Adding,
        // removing or moving a field on one side without the other shifts every later value.
        sku = in.readString();
        wareName = in.readString();
        color = in.readString();
        imageURL = in.readString();
        commentCount = in.readString();
        goodCommentRate = in.readString();
        price = in.readString();
        wareLabel = in.readString();
        jump = in.readString();
        impUrl = in.readString();
        clickUrl = in.readString();
        floorType = in.readInt();
        pos = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sku);
        dest.writeString(wareName);
        dest.writeString(color);
        dest.writeString(imageURL);
        dest.writeString(commentCount);
        dest.writeString(goodCommentRate);
        dest.writeString(price);
        dest.writeString(wareLabel);
        dest.writeString(jump);
        dest.writeString(impUrl);
        dest.writeString(clickUrl);
        dest.writeInt(floorType);
        dest.writeInt(pos);
    }

    @Override
    public int describeContents() {
        // 0 means the Parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android finds this by the exact name CREATOR, which must stay public and static for the
     * class to be read back from a Parcel.
     */
    public static final Creator<PhotoBuyProductEntity> CREATOR = new Creator<PhotoBuyProductEntity>() {
        @Override
        public PhotoBuyProductEntity createFromParcel(Parcel in) {
            return new PhotoBuyProductEntity(in);
        }

        @Override
        public PhotoBuyProductEntity[] newArray(int size) {
            // Returns an array of nulls of the requested size.
            return new PhotoBuyProductEntity[size];
        }
    };

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public String getWareLabel() {
        return wareLabel;
    }

    public void setWareLabel(String wareLabel) {
        this.wareLabel = wareLabel;
    }

    /**
     * Returns the raw int flag despite the is prefix.
     */
    public int isFilterEntity() {
        return isFilterEntity;
    }

    public void setIsFilterEntity(int isFilterEntity) {
        this.isFilterEntity = isFilterEntity;
    }

    public int isBannerEntity() {
        return isBannerEntity;
    }

    public void setIsBannerEntity(int isBannerEntity) {
        this.isBannerEntity = isBannerEntity;
    }

    public int getIsSearchMoreEntity() {
        return isSearchMoreEntity;
    }

    public void setIsSearchMoreEntity(int isSearchMoreEntity) {
        this.isSearchMoreEntity = isSearchMoreEntity;
    }

    public int getIsHotSaleTitleEntity() {
        return isHotSaleTitleEntity;
    }

    public void setIsHotSaleTitleEntity(int isHotSaleTitleEntity) {
        this.isHotSaleTitleEntity = isHotSaleTitleEntity;
    }

    public int getIsRecommendEntity() {
        return isRecommendEntity;
    }

    /**
     * Callers must use this exact setter name.
     */
    public void setIsRecommendEntit(int isRecommendEntity) {
        this.isRecommendEntity = isRecommendEntity;
    }

    public int getIsRecommendTitleEntity() {
        return isRecommendTitleEntity;
    }

    public void setIsRecommendTitleEntit(int isRecommendTitleEntity) {
        this.isRecommendTitleEntity = isRecommendTitleEntity;
    }


    public int isEmptyEntity() {
        return isEmptyEntity;
    }

    public void setIsEmptyEntity(int isEmptyEntity) {
        this.isEmptyEntity = isEmptyEntity;
    }

    public int isHotSaleEntity() {
        return isHotSaleEntity;
    }

    public void setIsHotSaleEntity(int isHotSaleEntity) {
        this.isHotSaleEntity = isHotSaleEntity;
    }

    /**
     * Null unless setHotSaleEntity was called.
     */
    public List<PhotoBuyHotSaleEntity> getHotSaleEntity() {
        return hotSaleEntity;
    }

    public void setHotSaleEntity(List<PhotoBuyHotSaleEntity> hotSaleEntity) {
        this.hotSaleEntity = hotSaleEntity;
    }

    public int getFooterType() {
        return footerType;
    }

    public void setFooterType(int footerType) {
        this.footerType = footerType;
    }

    public int isFooterEntity() {
        return isFooterEntity;
    }

    public void setIsFooterEntity(int isFooterEntity) {
        this.isFooterEntity = isFooterEntity;
    }

    public int isHelpEntity() {
        return isHelpEntity;
    }

    public void setIsHelpEntity(int isHelpEntity) {
        this.isHelpEntity = isHelpEntity;
    }

    public List<PhotoBuySubCategoryEntity> getSubCategoryEntity() {
        return subCategoryEntity;
    }

    public void setSubCategoryEntity(List<PhotoBuySubCategoryEntity> subCategoryEntity) {
        this.subCategoryEntity = subCategoryEntity;
    }

    public int isSubCategoryEntity() {
        return isSubCategoryEntity;
    }

    public void setIsSubCategoryEntity(int isSubCategoryEntity) {
        this.isSubCategoryEntity = isSubCategoryEntity;
    }

    public List<PhotoBuyHotCategoryEntity> getHotCategoryEntity() {
        return hotCategoryEntity;
    }

    public void setHotCategoryEntity(List<PhotoBuyHotCategoryEntity> hotCategoryEntity) {
        this.hotCategoryEntity = hotCategoryEntity;
    }

    public int isHotCategoryEntity() {
        return isHotCategoryEntity;
    }

    public void setIsHotCategoryEntity(int isHotCategoryEntity) {
        this.isHotCategoryEntity = isHotCategoryEntity;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getWareName() {
        return wareName;
    }

    public void setWareName(String wareName) {
        this.wareName = wareName;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getGoodCommentRate() {
        return goodCommentRate;
    }

    public void setGoodCommentRate(String goodCommentRate) {
        this.goodCommentRate = goodCommentRate;
    }

    /**
     * For example "199.90" becomes "199.90" and then "199.9", while null, "0" or a non-number
     * gives NO_PRICE. Any exception from parsing is swallowed, leaving cutPrice as NO_PRICE.
     */
    public String getPrice() {
        String cutPrice =NO_PRICE;
        try {
            if(price != null){
                Double tmp =  Double.valueOf(price);
                if(tmp == null || tmp <= 0){
                    cutPrice = NO_PRICE;
                }else{
                    cutPrice =  new DecimalFormat("0.00").format(tmp);
                }
                cutPrice = queryFilterEndZeroForPrice(cutPrice);
            }
        }catch (Exception e){

        }

        return cutPrice;
    }

    /**
     * Same logic as PhotoBuyHotSaleEntity.queryFilterEndZeroForPrice, so a change to one leaves
     * the two out of step. "5.00" becomes "5." and then "5".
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

    public void setPrice(String price) {
        this.price = price;
    }
}
