/*
 * Comparator that sorts PhotoBuyViewPager page items in ascending order of their order field.
 * Elements that are not PageItem make the cast throw.
 */
package com.jd.lib.scan.photobuy;

import java.util.Comparator;

final class ItemOrderComparator implements Comparator {

    @Override
    public final int compare(Object first, Object second) {
        com.jd.lib.scan.photobuy.PhotoBuyViewPager.PageItem o1 = (com.jd.lib.scan.photobuy.PhotoBuyViewPager.PageItem)first;
        com.jd.lib.scan.photobuy.PhotoBuyViewPager.PageItem o2 = (com.jd.lib.scan.photobuy.PhotoBuyViewPager.PageItem)second;
        // Uses subtraction, so order 2 against 5 gives -3 and the first item sorts earlier.
        return o1.order - o2.order;
    }
}
