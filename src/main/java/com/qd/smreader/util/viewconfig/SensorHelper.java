package com.qd.smreader.util.viewconfig;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

/**
 * Registers the shake-to-switch-skin listener on the accelerometer while a screen is in front.
 */
public final class SensorHelper {
	private static SensorHelper instance;
	private SensorManager sensorManager;
	private ShakeSkinSwitcher switcher;

	public static synchronized SensorHelper getInstance() {
		if (instance == null) {
			instance = new SensorHelper();
		}
		return instance;
	}

	/**
	 * The context is told of a switch when it is a SkinChangeListener.
	 */
	public void start(Context context) {
		stop();
		sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager == null) {
			return;
		}
		Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (accelerometer == null) {
			return;
		}
		switcher = new ShakeSkinSwitcher();
		switcher.startListening(context instanceof SkinChangeListener ? (SkinChangeListener) context : null);
		sensorManager.registerListener(switcher, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
	}

	public void stop() {
		if (sensorManager != null && switcher != null) {
			sensorManager.unregisterListener(switcher);
		}
		switcher = null;
	}

	public void register(Context context) {
		start(context);
	}

	public void unregister() {
		stop();
	}
}
