/*
 * Fronts ScanManager: with wraps an activity, and each search overload hands its arguments
 * unchanged to the ScanManager instance for that activity. The overload with an orientation skips
 * barcode reading. The helper keeps no state beyond the activity, so making a new helper per call
 * costs only the allocation.
 */
package com.jd.lib.scan.lib.zxing.client.android.control;

import com.weltetia.common.BaseActivity;

/**
 * Starts a search by an album photo from a tip: on the scan tab the photo is first read for a
 * barcode, on the photo-buy tab it goes straight to the photo search.
 */
public final class PhotoSearchHelper {

    private final BaseActivity activity;

    private PhotoSearchHelper(BaseActivity activity) {
        this.activity = activity;
    }

    public static PhotoSearchHelper with(BaseActivity activity) {
        return new PhotoSearchHelper(activity);
    }

    /**
     * Reads a barcode from the photo, else searches by it (ScanManager.recognizePhoto).
     */
    public final void search(String photoPath, String path, int srcType) {
        ScanManager.getInstance(activity).recognizePhoto(photoPath, path, srcType);
    }

    /**
     * Searches by the photo, turned for the given camera facing (ScanManager.processImagePath).
     */
    public final void search(String photoPath, int orientation, String path, int srcType) {
        ScanManager.getInstance(activity).processImagePath(photoPath, orientation, path, srcType);
    }
}
