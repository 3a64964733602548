/*
 * Turns a two-finger pinch on the preview into camera zoom steps. The distance between the two
 * pointers is tracked against a baseline, each change of at least 10 pixels zooms by one step per
 * full 10 pixels, and the zoom seek bar is then set to the camera's resulting zoom.
 */
package com.jd.lib.scan.lib.zxing.client.android;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.view.MotionEvent;
import android.view.View;

import com.jd.lib.scan.lib.zxing.client.android.camera.CameraManager;

final class PinchZoomTouchListener implements View.OnTouchListener {
    final CaptureActivity activity;

    /**
     * Pointer distance when the second finger went down or when the last zoom was applied; 0 means
     * no baseline yet.
     */
    private float lastDistance;

    PinchZoomTouchListener(CaptureActivity activity) {
        this.activity = activity;
        lastDistance = 0.0f;
    }

    @SuppressLint("ClickableViewAccessibility")
    @TargetApi(5)
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Events with other pointer counts, or any event while the camera is unavailable, are
        // ignored but still consumed.
        if (activity.cameraAvailable && motionEvent.getPointerCount() == 2) {
            switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    lastDistance = getPointerDistance(motionEvent);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float newDistance = getPointerDistance(motionEvent);
                    // Example: from 100 to 127.5 the cast gives 27 and integer division gives 2
                    // steps; from 100 to 95 the change is under 10, so nothing happens and the
                    // movement builds up until it passes the threshold.
                    if (lastDistance > 0.0f) {
                        if (newDistance - lastDistance >= 10.0f
                                || newDistance - lastDistance <= -10.0f) {
                            // 根据手势的移动来缩放
                            int zoomSteps = (int) (newDistance - lastDistance) / 10;
                            try {
                                CameraManager.getInstance().changeZoom(zoomSteps);
                                activity.zoomSeekBar.setProgress(CameraManager.getInstance().getZoom());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The baseline moves only when a zoom is applied, so in the example
                            // the leftover 7.5 pixels are dropped, not carried into the next step.
                            lastDistance = newDistance;
                        }
                    } else {
                        // Without a baseline, the first move only records the distance.
                        lastDistance = newDistance;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    // Lifting any finger clears the baseline so the next pinch starts fresh.
                    lastDistance = 0.0f;
                    break;
                default:
                    break;
            }
        }
        // Every touch is consumed, whether or not it changed the zoom.
        return true;
    }

    @TargetApi(5)
    private static float getPointerDistance(MotionEvent motionEvent) {
        float dx = motionEvent.getX(0) - motionEvent.getX(1);
        float dy = motionEvent.getY(0) - motionEvent.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
