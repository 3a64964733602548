/*
 * Parcelable creator that rebuilds PagerSlidingTabStrip.SavedState objects from a parcel and
 * allocates typed arrays of them.
 */
package com.jd.lib.scan.photobuy;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new com.jd.lib.scan.photobuy.PagerSlidingTabStrip.SavedState(parcel, (byte)0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new com.jd.lib.scan.photobuy.PagerSlidingTabStrip.SavedState[size];
    }
}
