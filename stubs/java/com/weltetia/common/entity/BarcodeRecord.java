// Stand-in for the host app's scan record (one row of the scan history, see ScanCodeTable). The
// type constants are the result types the barcode lookup answers with.
package com.weltetia.common.entity;

import java.io.Serializable;

public class BarcodeRecord implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final String BARCODE_TYPE_TEXT = "text";
    public static final String BARCODE_TYPE_ITEM = "itemInfo";
    public static final String BARCODE_TYPE_ORDER = "orderInfo";
    public static final String BARCODE_TYPE_INTERNAL_URL = "othersinwhitelist";
    public static final String BARCODE_TYPE_JS = "js";
    public static final String BARCODE_TYPE_EXTERNAL_URL = "notinwhitelist";
    public static final String BARCODE_TYPE_LOGININ = "loginin";

    public String content;
    public String format;
    public String type;
    public String barcodeType;
    public String wareId;
    public String imageUrl;
    public String productPrice;
    /** "yyyy-MM-dd HH:mm:ss" of the last save, set by ScanCodeTable. */
    public String timeStamp;
    private String productName;

    public BarcodeRecord() {
    }

    /** Takes the product's name as this record's product name. */
    public void setProduct(Product product) {
        if (product != null) {
            productName = product.getName();
        }
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
