/*
 * Reacts to light readings by showing the flash widget in dim light and hiding it otherwise, but
 * only when a camera exists and supports flash.
 */
package com.jd.lib.scan.lib.zxing.client.android.control;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.view.View;

import com.jd.lib.scan.lib.zxing.client.android.camera.CameraManager;
import com.weltetia.corelib.utils.Log;

final class LightSensorListener implements SensorEventListener {

    final LightSensorController controller;

    LightSensorListener(LightSensorController controller) {
        this.controller = controller;
    }

	@Override
	public final void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
            // With no camera or no flash support, the widget is left as it is.
            if (CameraManager.get() == null || !CameraManager.get().isFlashSupported()) {
                return;
            }
            Log.v("SensorManagerUtils", "lux : " + event.values[0]);
            // values[0] is the illuminance in lux, and below 30 counts as dark. For example, 12
            // lux shows the widget if autofocus is on and a torch exists, while 30 lux or more
            // hides it.
            if (event.values[0] < 30) {
                if (CameraManager.get().isAutoFocusEnabled() && CameraManager.get().hasTorch()) {
                    this.controller.flashWidget.setVisibility(View.VISIBLE);
                }
            } else {
                this.controller.flashWidget.setVisibility(View.INVISIBLE);
            }
        }
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {

	}
}
