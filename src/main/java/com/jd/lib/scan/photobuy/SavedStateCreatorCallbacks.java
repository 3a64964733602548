/*
 * Compat creator callbacks for PhotoBuyViewPager.SavedState. Unlike the tab strip's creator, these
 * pass the supplied class loader on to the SavedState constructor.
 */
package com.jd.lib.scan.photobuy;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class SavedStateCreatorCallbacks implements ParcelableCompatCreatorCallbacks<PhotoBuyViewPager.SavedState> {

    public final PhotoBuyViewPager.SavedState createFromParcel(Parcel parcel, ClassLoader loader) {
        return new PhotoBuyViewPager.SavedState(parcel, loader);
    }

    public final PhotoBuyViewPager.SavedState[] newArray(int size) {
        return new PhotoBuyViewPager.SavedState[size];
    }
}
