/*
 * Reacts to the title bar's right button by asking the user to confirm clearing all photo-search
 * history. Its onClick builds the dialog and wires the left button to CancelClickListener and the
 * right button to ConfirmClickListener, which does the deleting.
 */
package com.jd.lib.scan.photobuy.history;

import android.view.View;

import com.jd.lib.scan.R;
import com.weltetia.common.ui.JDDialog;
import com.weltetia.common.ui.JDDialogFactory;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class ClearClickListener implements View.OnClickListener {
    final PhotoBuyHistoryActivity activity;

    ClearClickListener(PhotoBuyHistoryActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // The dialog opens only while rightState is 513, the state the activity keeps while
        // history exists. After a clear sets 514, taps do nothing.
        if (activity.rightState == 513) {
            final JDDialog jdDialog = JDDialogFactory.getInstance().createJdDialogWithStyle2(activity, activity.getString(R.string.del_all_history), activity.getString(R.string.button_cancel), activity.getString(R.string.ok));
            jdDialog.setOnLeftButtonClickListener(new CancelClickListener(activity, jdDialog));
            jdDialog.setOnRightButtonClickListener(new ConfirmClickListener(activity, jdDialog));
            jdDialog.show();
            // The click is reported only when the dialog was actually shown.
            JDMtaUtils.onClickWithPageId(activity, "CameraPurchase_Clear", this.getClass().getName(), "SearchHistory_Main");
        }
    }
}
