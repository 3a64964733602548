package com.jd.lib.scan.lib.zxing.client.android;

import android.os.CountDownTimer;

import com.weltetia.corelib.utils.Log;

/**
 * Countdown whose finish sets the owner's processing flag to true; ticks arrive every 1000 ms and
 * only log the time remaining.
 */
final class ScanCountDownTimer extends CountDownTimer {


    final RecognitionController owner;

    /**
     * @param millisInFuture    The number of millis in the future from the call to
     *                          {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     */
    ScanCountDownTimer(RecognitionController owner, long millisInFuture) {
        super(millisInFuture, 1000);
        this.owner = owner;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        Log.v(RecognitionController.TAG,"mCountDownTimer onTick millisUntilFinished " + millisUntilFinished);
    }

    @Override
    public final void onFinish() {
        Log.v(RecognitionController.TAG,"mCountDownTimer onFinish");
        // This is the only effect of the timer; nothing here resets the flag.
        owner.processing.set(true);
    }
}
