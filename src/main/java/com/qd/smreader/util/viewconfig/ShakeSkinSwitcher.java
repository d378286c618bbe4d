/*
 * Listens to accelerometer events and switches to a picked skin when the device is shaken. Each
 * reading is compared with the previous one. A squared change above the threshold triggers a
 * switch only if shake switching is enabled, switching is not blocked, and at least 5 seconds have
 * passed since the last accepted shake. startListening blocks switching until a delayed message
 * reaches SwitchDoneHandler, which clears isSwitching. The flag and the last-shake time are
 * static, so all instances share them.
 */
package com.qd.smreader.util.viewconfig;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.text.TextUtils;

import com.qd.smreaderlib.util.Logger;
import com.qd.smreader.setting.SettingManager;

/**
 * 注册摇动事件，切换皮肤
 * 
 */
public final class ShakeSkinSwitcher implements SensorEventListener {
	static int switchMessage = 1260; // 事件
	static boolean isSwitching = false; // 为true时暂不切换
	/**
	 * Previous values start at 0, so the first reading is compared with (0,0,0). A phone at rest
	 * reads about 9.8 on one axis, and 9.8 squared is about 96, which stays below the threshold.
	 */
	private float previousX, previousY, previousZ;
	private float currentX, currentY, currentZ;
	private int threshold; // 采集阈值
	private static final int axisX = SensorManager.DATA_X;
	private static final int axisY = SensorManager.DATA_Y;
	private static final int axisZ = SensorManager.DATA_Z;
	private SkinChangeListener listener;
	private static long lastShakeTime = 0;
	private Handler handler = new SwitchDoneHandler(this);

	public ShakeSkinSwitcher() {
		// This is compared with the squared change, so 120 means a jump of about 11 m/s² between
		// two readings.
		threshold = 120;
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			if (event.values.length >= 3) {
				currentX = event.values[axisX];
				currentY = event.values[axisY];
				currentZ = event.values[axisZ];
				double deltaThr = (currentX - previousX) * (currentX - previousX)
						+ (currentY - previousY) * (currentY - previousY) + (currentZ - previousZ)
						* (currentZ - previousZ);
				if (deltaThr > threshold) {
					Logger.debug(": " + (int) deltaThr);
					long currentTime = System.currentTimeMillis();
					SettingManager sm = SettingManager.getInstance();
					// 两次切换至少间隔5秒
					if (!isSwitching && sm.isShakeSkinEnabled()) {
						if (currentTime - lastShakeTime >= 5000) {
							// The time is recorded before a skin is picked, so an empty pick still
							// starts a new 5-second wait.
							lastShakeTime = currentTime;
							String pickedSkin = SkinDrawables.pickSkin(sm.getColorType() != 1);
							if (!TextUtils.isEmpty(pickedSkin)) {
								sm.setSkin(pickedSkin);
								if (listener != null) {
									listener.onSkinChanged(true);
								}
							}
						}
					}
				}
				// Updated on every reading, even when a switch was blocked, so each check sees
				// only the change since the previous event.
				previousX = currentX;
				previousY = currentY;
				previousZ = currentZ;
			}
		}
	}

	/**
	 * 开始监听摇动事件
	 */
	public final void startListening(SkinChangeListener listener) {
		// Switching stays blocked until SwitchDoneHandler gets this message about 2 seconds later.
		// The listener only takes effect for switches after that.
		isSwitching = true;
		handler.sendEmptyMessageDelayed(switchMessage, 2000);
		this.listener = listener;
	}
}
