// Stand-in for the host app's popup menu row: icon URI and text (the red-dot flag and count are
// not shown).
package com.weltetia.common.widget.popupwindow;

public class ListPopupWindowMoudle {
    public final String iconUrl;
    public final String text;

    public ListPopupWindowMoudle(String iconUrl, String text, boolean showRedDot, int count) {
        this.iconUrl = iconUrl;
        this.text = text;
    }
}
