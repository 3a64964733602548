/*
 * Starts long-running AsyncTasks and keeps no state; its constructor is package-private, so
 * PowerStateMonitorBuilder makes it.
 */
package com.jd.lib.scan.lib.zxing.client.android.task;

import android.os.AsyncTask;

/**
 * Runs the tasks that watch the device's power and idle state, such as InactivityTimer's
 * countdown. Build it with PowerStateMonitorBuilder.
 */
public final class PowerStateMonitor {

    PowerStateMonitor() {
    }

    /**
     * Starts the task on the shared thread pool: a task that sleeps for minutes must not hold up
     * the other AsyncTasks of the app, which share the serial executor.
     */
    public final void register(AsyncTask<Object, ?, ?> task) {
        // An AsyncTask runs only once; registering the same task again makes executeOnExecutor
        // throw IllegalStateException.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
