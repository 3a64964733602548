/*
 * Carries out a confirmed clear: it deletes every stored photo-search record, empties the
 * adapter's list, shows the empty-history layout and switches the title button to its cleared
 * state, then closes the dialog.
 */
package com.jd.lib.scan.photobuy.history;

import android.view.View;

import com.weltetia.common.database.table.PhotoBuySearchHistoryTable;
import com.weltetia.common.ui.JDDialog;

final class ConfirmClickListener implements View.OnClickListener {
    final PhotoBuyHistoryActivity activity;
    final JDDialog dialog;

    ConfirmClickListener(PhotoBuyHistoryActivity activity, JDDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        PhotoBuySearchHistoryTable.delAllPhotobuyRecord();
        activity.adapter.clearRecords();

        activity.noHistoryLayout.setVisibility(View.VISIBLE);
        // Setting 514 before updateRightButton swaps the icon, and it also makes
        // ClearClickListener ignore further taps.
        activity.rightState = 514;
        activity.updateRightButton();
        dialog.cancel();
    }
}
