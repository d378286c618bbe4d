/*
 * Mode-service client for a BaseActivity: each ping posts MODE_AUTO_OFF to the activity's
 * slHandler, and asBinder returns null.
 */
package com.qd.smreader;

import android.os.IBinder;

import com.qd.smreader.setting.power.SavePower;
import com.qd.smreader.setting.settingservice.IModeClient;

final class SettingServiceCallback implements IModeClient {
	final BaseActivity activity;

	SettingServiceCallback(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final IBinder asBinder() {
		return null;
	}

	@Override
	public final void ping() {
		this.activity.slHandler.sendEmptyMessage(SavePower.MODE_AUTO_OFF);
	}
}
