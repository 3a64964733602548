/*
 * Carries an activity and an NFC intent to another thread and, when run there, passes both to
 * CaptureActivity.handleFangWeiIntent.
 */
package com.jd.lib.scan.lib.zxing.client.android;

import android.content.Intent;

/**
 * Runs on a worker thread started by startFangWeiAuth: hands the NFC intent to the activity's
 * NfcHelper, whose check talks to the network.
 */
final class DeferredIntentRunnable implements Runnable {

    final CaptureActivity activity;
    final Intent intent;

    DeferredIntentRunnable(CaptureActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void run() {
        // A static call with the stored activity, so the work runs on whichever thread runs this
        // runnable.
        CaptureActivity.handleFangWeiIntent(activity, intent);
    }
}
