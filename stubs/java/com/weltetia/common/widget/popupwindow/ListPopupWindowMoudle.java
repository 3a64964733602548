// Stand-in for the host app's popup menu row: icon URI, text, a red-dot flag and a count.
package com.weltetia.common.widget.popupwindow;

public class ListPopupWindowMoudle {
    public final String iconUrl;
    public final String text;
    public final boolean showRedDot;
    public final int count;

    public ListPopupWindowMoudle(String iconUrl, String text, boolean showRedDot, int count) {
        this.iconUrl = iconUrl;
        this.text = text;
        this.showRedDot = showRedDot;
        this.count = count;
    }
}
