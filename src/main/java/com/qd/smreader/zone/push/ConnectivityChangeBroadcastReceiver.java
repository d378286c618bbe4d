package com.qd.smreader.zone.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On a network change the chapter-push alarm is set again, so its period follows the new network
 * (Wi-Fi or not).
 */
final class ConnectivityChangeBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent pushIntent = new Intent("com.qd.smreader.zone.chapter.push.ChapterPush");
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, pushIntent, PendingIntent.FLAG_NO_CREATE);
        if (pending != null) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pending);
            pending.cancel();
        }
        ChapterPushHelper.cancelPush();
        ChapterPushHelper.schedulePush();
    }
}
