/*
 * Lets the title bar's back button act like the system back key by passing its click to the
 * history activity's onBackPressed.
 */
package com.jd.lib.scan.photobuy.history;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

    final PhotoBuyHistoryActivity activity;

    BackClickListener(PhotoBuyHistoryActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
