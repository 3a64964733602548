/*
 * Posted to the main looper by StabilityDetector, so listeners run on the UI thread. It calls
 * onStable or onMoving on every registered listener, chosen by the flag captured when the task was
 * built.
 */
package com.jd.lib.scan.lib.zxing.client.android.control;

final class NotifyStabilityTask implements Runnable {
    final StabilityDetector detector;
    final boolean stable;

    NotifyStabilityTask(StabilityDetector detector, boolean stable) {
        super();
        this.detector = detector;
        this.stable = stable;
    }

    @Override
    public final void run() {
        if (stable) {
            for (StabilityDetector.StabilityListener listener : detector.listeners)
                listener.onStable();
        } else {
            for (StabilityDetector.StabilityListener listener : detector.listeners)
                listener.onMoving();
        }
    }
}
