/*
 * A ViewPager subclass that adds two touch-coordinate fields and passes its constructor arguments
 * straight to ViewPager.
 */
package com.jd.lib.scan.photobuy;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class PhotoBuyViewPager extends ViewPager {

    private float touchX = 0;
    private float touchY = 0;

    public PhotoBuyViewPager(Context context) {
        super(context);
    }


    /**
     * Android calls this constructor when inflating the view from an XML layout, passing the
     * layout's attributes.
     */
    public PhotoBuyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
