/*
 * Closes the result screen when the close or cancel button is tapped, then records the click for
 * analytics.
 */
package com.jd.lib.scan.photobuy;

import android.view.View;

import com.weltetia.jdsdk.mta.JDMtaUtils;

/**
 * Listener for close/cancel button click.
 */
final class CloseClickListener implements View.OnClickListener {
    private final PhotoBuyActivity activity;

    CloseClickListener(PhotoBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The screen is finished before the click event is sent; the event uses this activity as
        // context and leaves both value fields empty.
        activity.finish();
        JDMtaUtils.onClickWithPageId(activity, "CameraResult_CloseLoading",
                getClass().getName(), "", "", "Camera_Result");
    }
}
