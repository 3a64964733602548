/*
 * Applies the zoom seek bar's position to the camera as its zoom level while the camera is
 * available; the start and stop tracking callbacks do nothing.
 */
package com.jd.lib.scan.lib.zxing.client.android;

import android.widget.SeekBar;

import com.jd.lib.scan.lib.zxing.client.android.camera.CameraManager;

final class ZoomSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final CaptureActivity activity;

    ZoomSeekBarListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so progress set from code, such as by PinchZoomTouchListener,
        // is also sent to the camera; zoom failures are only logged.
        if (activity.cameraAvailable) {
            try {
                CameraManager.getInstance().setZoom(progress);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

    }
}
