/*
 * Handles the cancel button of the clear-history confirmation dialog built by ClearClickListener;
 * a click only cancels that dialog, so stored history and the on-screen list stay as they were.
 */
package com.jd.lib.scan.photobuy.history;

import android.view.View;

import com.weltetia.common.ui.JDDialog;

final class CancelClickListener implements View.OnClickListener {

    final PhotoBuyHistoryActivity activity;
    final JDDialog dialog;

    CancelClickListener(PhotoBuyHistoryActivity activity, JDDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        dialog.cancel();
    }
}
