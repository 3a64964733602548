/*
 * Runnable that logs a debug marker when debug logging is on, then has the adapter rebind every
 * row.
 */
package com.jd.lib.scan.photobuy;

import com.weltetia.corelib.utils.Log;

final class AddLoadingFloorRunnable implements Runnable {
    final PhotoBuyActivity activity;
    final PhotoBuyAdapter adapter;

    AddLoadingFloorRunnable(PhotoBuyActivity activity, PhotoBuyAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        if(Log.D) {
            Log.d("MMM", "=======>addLoadingFloor2");
        }
        // Rebinds all rows, so entities already added to the adapter's list appear once this runs.
        adapter.notifyDataSetChanged();
    }
}
