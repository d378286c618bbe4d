/*
 * Service that puts a top-right system overlay holding a green text view on screen and updates its
 * text from broadcasts. onCreate builds the layout, adds it through WindowManager and registers
 * MsgReceiver for the com.showevent.RECEIVER action; each such broadcast copies its tip extra into
 * tipView. onDestroy unregisters the receiver before removing the overlay, so updates stop before
 * the view goes away.
 */
package com.qd.smreader;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.qd.smreader.common.view.TextView;
import com.qd.smreader.multipletheme.colorUi.widget.ColorLinearLayout;

public class ShowWrapEvent extends Service {
	
	private MsgReceiver msgReceiver;
	private ColorLinearLayout overlayLayout;
	/**
	 * Set to the overlay's text view in onCreate; MsgReceiver writes into it.
	 */
	TextView tipView;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		overlayLayout = new ColorLinearLayout(this);
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				PixelFormat.TRANSLUCENT);
		
		TextView textView = new TextView(this);
		// Initial text, shown until the first broadcast replaces it.
		textView.setText("测试");
		textView.setTextColor(Color.GREEN);
		textView.setTextSize(20f);
		
		LinearLayout.LayoutParams txtParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		textView.setGravity(Gravity.CENTER);
		overlayLayout.addView(textView, txtParam);
		
		tipView = textView;

		// Lays the overlay out against the full screen and pins it to the top-right corner.
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN; 
		layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;

		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		wm.addView(overlayLayout, layoutParams);
		// Registered only after tipView is assigned, so no broadcast can arrive before the view
		// exists.
		msgReceiver = new MsgReceiver(this);
		IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("com.showevent.RECEIVER");
        registerReceiver(msgReceiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(msgReceiver);
		if (overlayLayout != null) {
			WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
			wm.removeView(overlayLayout);
			overlayLayout = null;
		}
	}

	/**
	 * Static nested receiver that holds its service explicitly instead of through an implicit
	 * outer reference.
	 */
	public static class MsgReceiver extends BroadcastReceiver {
		final ShowWrapEvent service;
		
		public MsgReceiver(ShowWrapEvent service) {
			this.service = service;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without the tip extra yields null, which is passed to setText as is.
			String text = intent.getStringExtra("tip");
			service.tipView.setText(text);
		}

	}
}
