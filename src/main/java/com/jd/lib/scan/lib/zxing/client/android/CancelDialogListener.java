/*
 * Marks photo decoding as stopped when the dialog is cancelled; PhotoDecodeRunnable checks
 * decodeStopped after decoding and then drops the result without a beep or report.
 */
package com.jd.lib.scan.lib.zxing.client.android;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnCancelListener {
    final CaptureActivity activity;

    CancelDialogListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.decodeStopped = true;
    }
}
