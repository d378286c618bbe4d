/*
 * Service that, while it exists, shows a NightMaskView as a system overlay window anchored
 * top-right: the view is added in onCreate and removed in onDestroy. onBind returns null, so
 * binding clients get no interface.
 */
package com.qd.smreader;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;

public class LoadNightGrayService extends Service {
	NightMaskView overlayView;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		overlayView = new NightMaskView(this);
		// System overlay that watches outside touches with translucent pixels;
		// FLAG_LAYOUT_IN_SCREEN is OR-ed in next so the view is laid out against the whole screen.
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				PixelFormat.TRANSLUCENT);
		
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN; 
		layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;

		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		wm.addView(overlayView, layoutParams);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null check and reset make removal happen at most once.
		if (overlayView != null) {
			WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
			wm.removeView(overlayView);
			overlayView = null;
		}
	}
}
