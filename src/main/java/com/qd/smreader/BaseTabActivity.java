/*
 * Tab activity base that sets up toast and skin state on create, releases skin drawables and
 * cleans the activity on destroy, and ties power saving to the resume/pause cycle. On resume in
 * MODE_POWER_SAVE it binds ModeSetService (guarded by serviceBound), registers a battery-change
 * receiver and posts MODE_AUTO_OFF to its handler; onPause undoes the bind and the registration.
 * The static backPressed flag, set by the back key and cleared on resume, makes pause skip
 * SavePower.onActivityPause. The sensor helper starts on resume unless ignoreResume is set, and
 * stops on every pause.
 */
package com.qd.smreader;

import android.app.TabActivity;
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
import com.qd.smreader.util.viewconfig.SensorHelper;
import com.qd.smreader.util.viewconfig.SkinChangeListener;
import com.qd.smreader.util.viewconfig.SkinDrawables;
import com.qd.smreaderlib.util.ActivityCleaner;
import com.qd.smreaderlib.util.Logger;

public class BaseTabActivity extends TabActivity implements SkinChangeListener {

	/**
	 * Static, so one flag is shared by every instance: a bind made by one activity keeps the
	 * others from binding again until some pause clears it.
	 */
	public static boolean serviceBound = false;
	protected static boolean backPressed = false; // 返回键是否按下

	protected IModeService modeSetService = null;
	protected boolean loaded = false;
	protected SettingManager settings;
	protected boolean ignoreResume = false;
	protected int pendingMode = 0;

	protected Handler handler = new TabScreenLightHandler(this);
	private BroadcastReceiver batteryReceiver = new TabLowBatteryReceiver(this);
	private boolean receiverRegistered = false;

	protected ServiceConnection modeSetConnection = new TabSettingServiceConnection(this);

	IModeClient modeSetCallback = new TabPowerCallback(this);

	@Override
	public void onSkinChanged(boolean changed) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ToastUtil.init();
		SkinDrawables.resetSkin();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SkinDrawables.releaseDrawables(this);
		ActivityCleaner.clean(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Power-save pause work is skipped when the back key led here; it is given the tab host
		// parent if there is one, otherwise this activity.
		if (serviceBound && !backPressed) {
			if (getParent() == null) {
				SavePower.getInstance();
				SavePower.onActivityPause(this);
			} else {
				SavePower.getInstance();
				SavePower.onActivityPause(getParent());
			}
		}
		// The battery receiver is unregistered whenever this instance registered it.
		if (serviceBound) {
			serviceBound = false;

			// 解绑省电模式服务
			if (getParent() != null) {
				unbindService(modeSetConnection);
			} else {
				unbindService(modeSetConnection);
			}
		}
		if (receiverRegistered) {
			receiverRegistered = false;
			this.unregisterReceiver(batteryReceiver);
		}

		// 清除传感器监听
		SensorHelper.getInstance().stop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 记录返回键已按下，暂停时跳过省电处理
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backPressed = true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (settings == null)
			settings = SettingManager.getInstance();

		// Reset on every resume, so an earlier back press does not suppress power handling at the
		// next pause.
		backPressed = false;

		if (!ignoreResume) {
			//省电已打开，则启动省电服务
			if (SettingManager.getPowerMode() == SavePower.MODE_POWER_SAVE) {

				if (!serviceBound) {
					serviceBound = true;
					Intent i = null;
					if (getParent() != null)
						i = new Intent(getParent(), ModeSetService.class);
					else
						i = new Intent(this, ModeSetService.class);
					bindService(i, modeSetConnection, BIND_AUTO_CREATE);
				}
				// Registered on every power-save resume, even when the bind above was skipped;
				// receiverRegistered lets onPause unregister it exactly once.
				registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
				receiverRegistered = true;
				handler.sendEmptyMessage(SavePower.MODE_AUTO_OFF);
				Logger.debug("BTA,onResume:startService");
			}
			SensorHelper.getInstance().start(this);
		}
	}
}
