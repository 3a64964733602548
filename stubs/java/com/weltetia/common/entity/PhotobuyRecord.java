// Stand-in for the host app's photo-buy history record (one row of PhotoBuySearchHistoryTable).
package com.weltetia.common.entity;

public class PhotobuyRecord {
    /** "yyyy-MM-dd HH:mm:ss" of the last search, set by PhotoBuySearchHistoryTable. */
    public String timeStamp;
    public String imageUrl;
    /** 1 when the photo came from the album. */
    public int isFromAlbum;
    public String mainBodyRectangle;
}
