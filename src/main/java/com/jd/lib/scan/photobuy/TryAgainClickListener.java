/*
 * Prepares and then starts a retry when the "try again" button is tapped, then records the click.
 */
package com.jd.lib.scan.photobuy;

import android.view.View;

import com.weltetia.jdsdk.mta.JDMtaUtils;

/**
 * Listener for a "try again" button click.
 */
final class TryAgainClickListener implements View.OnClickListener {
    private final PhotoBuyActivity activity;

    TryAgainClickListener(PhotoBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The activity's prepareRetry runs before retry. The click event value "2" tells this
        // button apart from RetryClickListener's "1".
        PhotoBuyActivity.prepareRetry(activity);
        activity.retry();
        JDMtaUtils.onClickWithPageId(activity, "CameraPurchase_TryAgain",
                getClass().getName(), "2", "Camera_Result");
    }
}
