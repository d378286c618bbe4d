package com.qd.smreader;

import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreader.setting.power.SavePower;
import com.qd.smreader.setting.settingservice.IModeClient;
import com.qd.smreader.setting.settingservice.IModeService;
import com.qd.smreader.setting.settingservice.ModeSetService;
import com.qd.smreaderlib.util.ActivityCleaner;

/**
 * List screen base class. Like the tab host, in power-save mode it binds the mode service and
 * listens for battery changes while resumed, and drops both on pause.
 */
public class BaseListActivity extends ListActivity {
	/** Set while the mode service is bound by this screen. */
	protected boolean keepAlive = false;
	/** The low battery toast is shown once: 0 until then. */
	int skinVersion = 0;
	private boolean backPressed = false;

	protected IModeService modeSetService = null;
	protected Handler handler = new ScreenLightHandler(this);
	private BroadcastReceiver batteryReceiver = new LowBatteryReceiver(this);
	protected ServiceConnection modeSetConnection = new SettingServiceConnection(this);
	IModeClient modeSetListener = new ListPowerCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ToastUtil.init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityCleaner.clean(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backPressed = true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		backPressed = false;
		if (SettingManager.getPowerMode() == SavePower.MODE_POWER_SAVE) {
			if (!keepAlive) {
				keepAlive = true;
				bindService(new Intent(this, ModeSetService.class), modeSetConnection, BIND_AUTO_CREATE);
			}
			registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			handler.sendEmptyMessage(SavePower.MSG_SCREEN_LIGHT);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (keepAlive) {
			if (!backPressed) {
				SavePower.onActivityPause(this);
			}
			keepAlive = false;
			unbindService(modeSetConnection);
			unregisterReceiver(batteryReceiver);
		}
	}
}
