/*
 * Each accelerometer event is written into a 60-slot ring. About once a second, the samples
 * gathered since the last check are reduced to a per-axis variance, and the length of that
 * variance vector is compared with a threshold. The verdict is posted to the main looper. start
 * registers for events and stop unregisters.
 */
package com.jd.lib.scan.lib.zxing.client.android.control;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells listeners whether the device is held still, judged from the variance of accelerometer samples.
 */
public final class StabilityDetector implements SensorEventListener {
	SensorManager sensorManager;
	Context context;
	/**
	 * True only when the last start registered the listener successfully.
	 */
	boolean registered = false;

	private Handler handler = new Handler(Looper.getMainLooper());

	ArrayList<StabilityListener> listeners;

	public interface StabilityListener {
		void onStable();

		void onMoving();
	}

	final class AccelSample {
		float x;
		float y;
		float z;
	}

	/**
	 * Filled with 60 reusable objects in the constructor; onSensorChanged overwrites them instead
	 * of allocating new ones.
	 */
	List<AccelSample> samples = new ArrayList<AccelSample>(ACCEL_SAMPLES);

	private long windowStart =0;

	private long lastTime = 0;

	private int sampleCount = 0;

	/**
	 * Size of the sample ring.
	 */
	private static final int ACCEL_SAMPLES = 60;

	/**
	 * Upper bound on the length of the per-axis variance vector, in squared accelerometer units,
	 * for the device to count as stable.
	 */
	private static final float THRESHOLD = 0.1f;

	private boolean stable = false;

	public StabilityDetector(Context context) {
		this.context = context;
		this.listeners = new ArrayList<StabilityListener>();
		for (int i = 0; i < ACCEL_SAMPLES; i++)
			samples.add(new AccelSample());
	}

	/**
	 * Duplicates are ignored, so each listener is called once per notification.
	 */
	public void addListener(StabilityListener listener) {
		if(!listeners.contains(listener))
			listeners.add(listener);
	}

	public void removeListener(StabilityListener listener) {
		if(listener != null && listeners.contains(listener))
			listeners.remove(listener);
	}

	public void start(){
		sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager == null) {
			Log.e("MMM", "UnsupportedOperationException");
			return;
		}
		Sensor accelerationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (accelerationSensor == null) {
			Log.e("MMM", "UnsupportedOperationException");
			return;
		}
		registered = sensorManager.registerListener(this, accelerationSensor, SensorManager.SENSOR_DELAY_GAME);
		if (!registered) {
			sensorManager.unregisterListener(this);
			Log.e("MMM", "UnsupportedOperationException");
		}
	}

	public  void stop(){
		if(sensorManager != null) {
			sensorManager.unregisterListener(this);
			sensorManager = null;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		lastTime = System.currentTimeMillis();

		// The first event only opens the window; every event, this one included, is then stored
		// below.
		if (windowStart == 0) {
			windowStart = lastTime;
			sampleCount = 0;
		} else if (lastTime - windowStart >= 1000) {
			// once a second, evaluate the samples collected since the last check
			windowStart = lastTime;

			// Caps the count at the ring size once the ring has wrapped. For example, with 75
			// samples, 75 > 15, so 60 are averaged, the 15 newest having overwritten the oldest
			// slots. Below 60 the test fails and the count stands.
			if (sampleCount > sampleCount % ACCEL_SAMPLES) {
				sampleCount = ACCEL_SAMPLES;
			}

			float sumX = 0.0f, sumY = 0.0f, sumZ = 0.0f;
			for (int i = 0; i < sampleCount; i++) {
				AccelSample pos = samples.get(i);
				sumX = sumX + pos.x;
				sumY = sumY + pos.y;
				sumZ = sumZ + pos.z;
			}

			// mean per axis
			float meanX = sumX / sampleCount;
			float meanY = sumY / sampleCount;
			float meanZ = sumZ / sampleCount;

			float s1x = 0.0f, s1y = 0.0f, s1z = 0.0f;

			for (int i = 0; i < sampleCount; i++) {
				AccelSample pos = samples.get(i);
				s1x = (float) (s1x + Math.pow(pos.x - meanX, 2));
				s1y = (float) (s1y + Math.pow(pos.y - meanY, 2));
				s1z = (float) (s1z + Math.pow(pos.z - meanZ, 2));
			}

			// variance per axis
			float x = s1x / sampleCount;
			float y = s1y / sampleCount;
			float z = s1z / sampleCount;

			// For example, variances of 0.03, 0.04 and 0 give a length of 0.05, which is not above
			// THRESHOLD and so counts as stable.
			float xyz = (float) Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2) + Math.pow(z, 2));

			if (xyz > THRESHOLD) {
				notifyStability(false);
			} else {
				notifyStability(true);
			}

			// Starts a new window; the current event lands in slot 0 below.
			sampleCount = 0;

		}

		// The modulo wraps writes around the ring, so events past 60 in one window overwrite the
		// oldest slots.
		samples.get(sampleCount % ACCEL_SAMPLES).x = event.values[0];
		samples.get(sampleCount % ACCEL_SAMPLES).y = event.values[1];
		samples.get(sampleCount % ACCEL_SAMPLES).z = event.values[2];
		++sampleCount;

	}

	/**
	 * Posting runs listener calls on the main looper, whichever thread delivered the event.
	 */
	private void notifyStability(boolean stable) {
		this.stable = stable;
		handler.post(new NotifyStabilityTask(this, stable));
	}
}
