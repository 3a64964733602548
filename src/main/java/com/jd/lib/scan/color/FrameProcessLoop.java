/*
 * Background loop that blocks on activity.frameLock until notified. It then asks the camera view
 * for a frame, records the time and reports to the activity. Setting activity.stopped ends the
 * loop only once the lock is notified again, and every throwable is caught so the loop keeps
 * running.
 */
package com.jd.lib.scan.color;

import com.weltetia.corelib.utils.Log;

/**
 * 帧数据处理
 */
final class FrameProcessLoop implements Runnable {

    final CameraActivity activity;

    FrameProcessLoop(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        while (true) {
            try {
                synchronized (activity.frameLock) {
                    activity.frameLock.wait();
                }

                // 停止处理帧数据任务
                if (activity.stopped)
                    break;

                activity.cameraView.requestFrame();
                activity.lastFrameTime = System.currentTimeMillis();

                activity.onFrameProcessed();
            } catch (Throwable e) {
                if (Log.E) {
                    e.printStackTrace();
                }
            }
        }
    }

}
