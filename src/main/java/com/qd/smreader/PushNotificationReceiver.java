package com.qd.smreader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qd.smreader.home.PushMessageTask;

/**
 * Takes the push poll alarm that ShuCheng sets and asks the server for the next push message.
 */
public class PushNotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		new PushMessageTask(context).execute();
	}
}
