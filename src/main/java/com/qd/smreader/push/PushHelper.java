package com.qd.smreader.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.qd.smreader.ApplicationInit;

/**
 * Takes the push broadcasts of {@link PushMessageReceiver}: keeps the ids of the device's push
 * binding, which the sign-in sends along, and opens what a tapped notification points at.
 */
public class PushHelper extends BroadcastReceiver {
    public static final String ACTION_PUSH = "com.qd.smreader.push.action.PUSH";
    private static final String PREFS = "push_binding";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_PUSH.equals(intent.getAction())) {
            return;
        }
        int type = intent.getIntExtra("push_type", -1);
        if (type == 0) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putString("user_id", intent.getStringExtra("push_user_id"))
                    .putString("channel_id", intent.getStringExtra("push_channel_id")).apply();
        } else if (type == 1) {
            Intent open = new Intent(context, PushDispatchActivity.class);
            open.putExtras(intent);
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(open);
        }
    }

    /** "&pushuserid=..&pushchannelid=.." for the sign-in, or "" before the device is bound. */
    public static String getParams() {
        SharedPreferences prefs = ApplicationInit.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String userId = prefs.getString("user_id", null);
        String channelId = prefs.getString("channel_id", null);
        if (userId == null || channelId == null) {
            return "";
        }
        return "&pushuserid=" + userId + "&pushchannelid=" + channelId;
    }
}
