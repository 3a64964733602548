package com.jd.lib.scan.lib.zxing.client.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.BatteryManager;

import com.jd.lib.scan.lib.zxing.client.android.task.PowerStateMonitor;
import com.jd.lib.scan.lib.zxing.client.android.task.PowerStateMonitorBuilder;
import com.weltetia.corelib.utils.Log;

/**
 * Finishes an activity after a period of inactivity if the device is on battery power.
 */
public final class InactivityTimer {

    private static final String TAG = InactivityTimer.class.getSimpleName();

    // 如果界面5分钟没有操作 finishActivity
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000;

    private final Activity activity;
    private final PowerStateMonitor powerMonitor;
    private InactivityTask task;
    private final BroadcastReceiver receiver;
    private boolean registered;

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        powerMonitor = new PowerStateMonitorBuilder().build();
        receiver = new BatteryReceiver();
        // The countdown starts as soon as the timer is built.
        resetInactivityTimer();
    }

    // 如果界面5分钟没有操作 finishActivity
    public final synchronized void resetInactivityTimer() {
        // Cancel the previous task first so at most one countdown is pending. The power receiver
        // listens while a countdown may run: on external power it cancels the countdown.
        cancelInactivityTask();
        if (!registered) {
            activity.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            registered = true;
        }
        task = new InactivityTask();
        powerMonitor.register(task);
    }

    private synchronized void cancelInactivityTask() {
        if (task != null) {
            // cancel(true) interrupts the sleep, and the interrupted task returns without
            // finishing the activity.
            task.cancel(true);
            task = null;
        }
    }

    /**
     * Stops any pending countdown and the power receiver; the next reset starts both again.
     */
    public final void stop() {
        cancelInactivityTask();
        if (registered) {
            activity.unregisterReceiver(receiver);
            registered = false;
        }
    }

    private final class BatteryReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                // -1 when the extra is missing; plugged <= 0 counts as battery, so a missing extra
                // restarts the countdown.
                int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                boolean usingBattery = plugged <= 0;
                if (usingBattery) {
                    resetInactivityTimer();
                } else {
                    // On external power no countdown runs.
                    cancelInactivityTask();
                }
            }
        }

    }

    private final class InactivityTask extends AsyncTask<Object, Object, Object> {

        /**
         * Sleeps 5 minutes (300000 ms) in the background, then finishes the activity from that
         * thread.
         */
        @Override
        protected final Object doInBackground(Object... objects) {
            try {
                Thread.sleep(INACTIVITY_DELAY_MS);
                Log.i(TAG, "Finishing activity due to inactivity");
                activity.finish();
            } catch (InterruptedException e) {
                // continue without killing
            }
            return null;
        }
    }

}
