/*
 * Interrupts CloudPlayer on telephony broadcasts. An incoming ring calls notifyProgress(514)
 * whatever the playback state, while an outgoing call does so only when a number is present and
 * the player's speed is 1.
 */
package com.qd.smreader.listen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.qd.smreaderlib.util.Logger;

final class PhoneStateReceiver extends BroadcastReceiver
{
    final CloudPlayer owner;

    PhoneStateReceiver(CloudPlayer owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        Logger.debug("Intent Action: " + action);
        // Intents without an action are ignored.
        if (!TextUtils.isEmpty(action))
        {
            if (action.equals("android.intent.action.PHONE_STATE"))
            {
                TelephonyManager tm =
                        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // Only the ringing state acts; any other call state falls to default and does
                // nothing.
                switch (tm.getCallState())
                {
                    case TelephonyManager.CALL_STATE_RINGING:
                        // 来电时中断播放。
                        owner.notifyProgress(514);
                        break;
                    default:
                        break;
                }
            }
            else if (action.equals("android.intent.action.NEW_OUTGOING_CALL"))
            {
                String callOutNumber = intent.getStringExtra("android.intent.extra.PHONE_NUMBER");
                // The speed check skips the interruption when playback is paused (2) or stopped
                // (0).
                if (!TextUtils.isEmpty(callOutNumber) && owner.getSpeed() == 1)
                {
                    owner.notifyProgress(514);
                }

            }
        }
    }
}
