/*
 * Schedules and cancels a one-shot wall-clock broadcast alarm for sign notifications, one per day
 * interval. Both methods build the same action and use dayInterval as the request code.
 * PendingIntent matching ignores extras, so cancel finds the alarm that scheduling set even though
 * its flag extra is 0 instead of 1.
 */
package com.qd.smreader.home;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.qd.smreader.ApplicationInit;

import java.util.Calendar;
import java.util.Date;

public final class SignNotificationHelper
{
    public static void scheduleSignNotification(final int dayInterval)
    {
        final Intent intent = new Intent("com.qd.smreader.SignNotificationReceiver.SignNotification");
        intent.putExtra("sign_notification_flag", 1);
        intent.putExtra("sign_notification_day_interval", dayInterval);
        // dayInterval is the request code, so each interval keeps its own alarm.
        final PendingIntent broadcast = PendingIntent.getBroadcast(ApplicationInit.appContext, dayInterval, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        final long currentTimeMillis = System.currentTimeMillis();
        final Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(currentTimeMillis);
        final Date date = new Date(currentTimeMillis);
        // Date.getYear returns the year minus 1900 and the Date constructor below expects the same
        // form, so the values round-trip.
        final int year = date.getYear();
        final int month = date.getMonth();
        final int day = date.getDate();
        final Date startTime = new Date(year, month, day, 8, 0, 0);
        final Date endTime = new Date(year, month, day, 23, 30, 0);
        // Inside today's 08:00 to 23:30 window the alarm keeps the current clock time, dayInterval
        // days on. Outside it, an hour above 8 (after 23:30) gives 23:30 and an earlier hour gives
        // 08:00 on that later day. For example, 23:45 with interval 1 fires at 23:30 the next day,
        // and 07:10 with interval 2 fires at 08:00 two days later.
        if (date.before(startTime) || date.after(endTime))
        {
            final int hour = instance.get(Calendar.HOUR_OF_DAY);
            instance.add(Calendar.DAY_OF_MONTH, dayInterval);
            if (hour > 8)
            {
                instance.set(Calendar.HOUR_OF_DAY, 23);
                instance.set(Calendar.MINUTE, 30);
                instance.set(Calendar.SECOND, 0);
            }
            else
            {
                instance.set(Calendar.HOUR_OF_DAY, 8);
                instance.set(Calendar.MINUTE, 0);
                instance.set(Calendar.SECOND, 0);
            }
        }
        else
        {
            instance.add(Calendar.DAY_OF_MONTH, dayInterval);
        }
        // The time is wall clock and can wake the device.
        final long timeInMillis = instance.getTimeInMillis();
        ((AlarmManager)ApplicationInit.appContext.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, timeInMillis, broadcast);
        Log.i("SignNotification", "set: " + new Date(timeInMillis).toString());
    }
    
    public static void cancelSignNotification(final int dayInterval)
    {
        final Intent intent = new Intent("com.qd.smreader.SignNotificationReceiver.SignNotification");
        intent.putExtra("sign_notification_flag", 0);
        intent.putExtra("sign_notification_day_interval", dayInterval);
        ((AlarmManager)ApplicationInit.appContext.getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(ApplicationInit.appContext, dayInterval, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        Log.i("SignNotification", "cancel: intervalDayNum-->" + dayInterval);
    }
}
