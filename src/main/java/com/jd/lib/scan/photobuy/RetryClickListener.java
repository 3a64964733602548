/*
 * Starts the activity's retry when the retry button is tapped, then records the click.
 */
package com.jd.lib.scan.photobuy;

import android.view.View;

import com.weltetia.jdsdk.mta.JDMtaUtils;

/**
 * Listener for "retry" button click.
 */
final class RetryClickListener implements View.OnClickListener {
    private final PhotoBuyActivity activity;

    RetryClickListener(PhotoBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.retry();
        // The value "1" marks this button. TryAgainClickListener sends "2" under the same event
        // id.
        JDMtaUtils.onClickWithPageId(activity, "CameraPurchase_TryAgain",
                getClass().getName(), "1", "Camera_Result");
    }
}
