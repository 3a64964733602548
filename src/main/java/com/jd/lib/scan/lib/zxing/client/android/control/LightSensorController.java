/*
 * Process-wide holder that registers a light-sensor listener and gives it the flash widget to show
 * or hide. setFlashWidget should be called before startListening, because the listener reads the
 * widget on each reading.
 */
package com.jd.lib.scan.lib.zxing.client.android.control;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.jd.lib.scan.lib.zxing.client.android.view.widget.FlashLightWidget;

public class LightSensorController {

	private static LightSensorController instance;
	FlashLightWidget flashWidget;

	private SensorManager sensorManager;
	private SensorEventListener listener;

	/**
	 * Creates the single instance on the first call; later calls return the same one.
	 */
	public static LightSensorController getInstance() {
		if (instance == null) {
			synchronized (LightSensorController.class) {
				if (instance == null) {
					instance = new LightSensorController();
				}
			}
		}
		return instance;
	}

	public void setFlashWidget(FlashLightWidget flashWidget) {
		this.flashWidget = flashWidget;
	}

	public void startListening(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
		// Registers at most once: a second start while a listener exists does nothing, and a
		// device without a light sensor gets no listener.
		if (sensor != null && listener == null) {
			listener = new LightSensorListener(this);
			sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	public void stopListening() {
		if(sensorManager != null) {
			sensorManager.unregisterListener(listener);
			// Cleared so the next startListening registers a fresh listener.
			listener = null;
		}
	}
}
