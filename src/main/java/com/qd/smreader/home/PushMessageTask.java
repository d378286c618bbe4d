/*
 * Asks for a push message in the background and posts it as a notification. doInBackground passes
 * the last seen message id from the "setting" preferences to NdDataHelper.getPushData.
 * onPostExecute shows the result only when resultState is 10000. It then stores the message's id
 * and time interval, so the next request sends this id.
 */
package com.qd.smreader.home;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.qd.netprotocol.NdDataHelper;
import com.qd.netprotocol.NdPushData;
import com.qd.smreader.ApplicationInit;
import com.qd.smreader.R;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreader.util.Utils;

public final class PushMessageTask extends AsyncTask<Object, NdPushData, NdPushData>
{
	private Context context = null;

	public PushMessageTask(Context context)
	{
		this.context = context;
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}

	@Override
	protected void onCancelled()
	{
		super.onCancelled();
	}

	@Override
	protected NdPushData doInBackground(Object... params)
	{
		SharedPreferences preference = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
		// -1 is used when no message id has been stored yet.
		int lastPushId = preference.getInt("PushMessageId", -1);
		return NdDataHelper.getPushData(lastPushId);
	}

	@Override
	protected void onPostExecute(NdPushData result)
	{
		super.onPostExecute(result);

		// A null result, or any state other than 10000, posts nothing and leaves the stored id
		// unchanged.
		if (result == null || result.resultState != 10000)
		{
			return;
		}
		NotificationManager pushManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The ticker set here is the raw title; the converted or fallback title below is used only
		// as the content title.
		Notification pushMessage = new Notification(R.drawable.icon, result.title, System.currentTimeMillis());
		pushMessage.flags |= Notification.FLAG_AUTO_CANCEL;

		Intent intent = null;
		// With a url the page opens at once; tapping the notification starts ShuCheng in a new or
		// reset task.
		if (!TextUtils.isEmpty(result.url))
		{
			Utils.openUrl(context, result.url);
		}
		intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setComponent(new ComponentName(context.getPackageName(), "com.qd.smreader.home.ShuCheng"));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		// Request code 0 and an equal intent each time make repeated notifications share one
		// pending intent.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
		// An empty title falls back to the app name.
		String tickerText = !TextUtils.isEmpty(result.title) ? result.title : ApplicationInit.appContext
				.getString(R.string.app_name);

		SettingManager setting = SettingManager.getInstance();
		if (setting.isTextConvertEnabled())
		{
			tickerText = Utils.convertText(tickerText);
		}
		String description = result.content;
		pushMessage.setLatestEventInfo(context, tickerText, description, contentIntent);
		// Id 7 gives notification id 1243.
		pushManager.notify(1236 + result.id, pushMessage);

		// The id and interval are stored only after the notification has been posted.
		SharedPreferences preference = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putInt("PushMessageId", result.id);
		editor.putInt("PushTimeInterval", result.timeInterval);
		editor.commit();
	}
}
