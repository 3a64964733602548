// Stand-in for the host app's scan record (one row of the scan history, see ScanCodeTable). The
// type constant is the result type the barcode lookup answers with for plain text.
package com.weltetia.common.entity;

import java.io.Serializable;

public class BarcodeRecord implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final String BARCODE_TYPE_TEXT = "text";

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
