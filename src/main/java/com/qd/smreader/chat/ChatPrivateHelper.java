/*
 * Keeps the room that a host activity will join and ties a socket broadcast receiver and a
 * TimedMessageHandler to that activity. Call init before anything that sends messages, because the
 * handler is created there and every send is skipped while it is null. The activity stores a flag
 * that makes sure only one receiver is registered per activity; release also clears pending
 * handler messages. handleMessage turns a JSON reply into message 1, which carries the room id, or
 * into message 2 when no id is found.
 */
package com.qd.smreader.chat;

import android.content.BroadcastReceiver;
import android.os.Message;
import android.text.TextUtils;

import com.qd.netprotocol.NdZoneConfigData;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.chat.socket.SocketBroadcastManager;
import com.qd.smreader.zone.account.LoginGate;
import com.qd.smreader.zone.style.StyleFormManager;
import com.qd.smreaderlib.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import android.support.v4.content.LocalBroadcastManager;

public final class ChatPrivateHelper
{
    private BroadcastReceiver socketReceiver;
    
    /**
     * Package-visible so that LoginCallback and RoomJoinTask can reach it; it is null before init
     * and after release.
     */
    TimedMessageHandler handler;
    
    String roomName;
    
    long roomId;
    
    int roomType;
    
    BaseActivity activity;
    
    private ChatCallback callback;
    
    /**
     * Starts with a built-in default room (id 59, type 1) and creates one RoomJoinCallback, which
     * init later passes to the handler.
     */
    public ChatPrivateHelper(BaseActivity baseactivity)
    {
        roomName = "\u795e\u9a6c\u541b";
        roomId = 59L;
        roomType = 1;
        callback = new RoomJoinCallback(this);
        activity = baseactivity;
    }

    public final void init()
    {
        // With a null activity the handler stays null, so every later send is silently skipped.
        if (activity != null)
        {
            activity.setmPrivateChatHelper(this);
            handler = new TimedMessageHandler(activity, callback);
        }
    }

    public final void registerReceiver()
    {
        // The flag lives on the activity, not here, so a second helper on the same activity does
        // not register a duplicate receiver.
        if (!activity.hasRegisterChatSocketReceiver())
        {
            socketReceiver = new SocketBroadcastManager(activity);
            LocalBroadcastManager.getInstance(activity).registerReceiver(socketReceiver, ((SocketBroadcastManager)socketReceiver).getIntentFilter());
            activity.setHasRegisterChatSocketReceiver(true);
        }
    }

    public final void unregisterReceiver()
    {
        // Only the helper that created socketReceiver can unregister it; a helper whose
        // registration was skipped leaves the flag alone.
        if (socketReceiver != null && activity != null && activity.hasRegisterChatSocketReceiver())
        {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(socketReceiver);
            activity.setHasRegisterChatSocketReceiver(false);
        }
    }

    /**
     * The host's lifecycle: socket messages reach the host while it is resumed.
     */
    public final void onResume()
    {
        registerReceiver();
    }

    public final void onPause()
    {
        unregisterReceiver();
    }

    public final void onDestroy()
    {
        release();
    }

    public final void release()
    {
        unregisterReceiver();
        // Dropping the reference means the next onResume builds a fresh receiver.
        socketReceiver = null;
        if (handler != null)
        {
            // A null token removes every pending callback and message, so no queued message fires
            // after release.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public final void setRoom(long l, String s)
    {
        roomId = l;
        roomName = s;
        // The type goes back to 1 even if a config load set it to 2 earlier.
        roomType = 1;
    }

    public final void loadRoomFromConfig()
    {
        NdZoneConfigData ndzoneconfigdata = StyleFormManager.getZoneConfig();
        if (ndzoneconfigdata != null)
        {
            // Expected format: "<roomId>;<roomName>"
            String s = ndzoneconfigdata.systemChatInfo;
            if (!TextUtils.isEmpty(s) && s.contains(";"))
            {
                String as[] = s.split(";");
                // Only exactly two parts are accepted. "12;Name" sets id 12 and name Name, while
                // "12;a;b" (three parts) or "12;" (one part after split) keeps the previous room.
                if (as != null && as.length == 2)
                    try
                    {
                        // A non-numeric id throws before roomName is set, so the id and the name
                        // never come from different sources.
                        roomId = Long.parseLong(as[0]);
                        roomName = as[1];
                    }
                    catch (Exception exception)
                    {
                        Logger.logError(exception);
                    }
            }
        }
        // The type becomes 2 even when the config is missing or malformed.
        roomType = 2;
    }

    public final void requestLogin()
    {
        // Once login succeeds, LoginCallback sends message 0 to the handler.
        LoginGate.getInstance().checkLogin(activity, new LoginCallback(this));
    }

    public final void handleMessage(JSONObject jsonobject)
    {
        if (jsonobject != null)
        {
            String s = null;
            try
            {
                // A missing roomid throws before roomtype is read and leaves s null, which leads
                // to the empty-room message. A present roomid with a missing roomtype keeps the
                // old roomType.
                s = jsonobject.getString("roomid");
                roomType = jsonobject.getInt("roomtype");
            }
            catch (JSONException jsonexception)
            {
                Logger.logError(jsonexception);
            }
            if (!TextUtils.isEmpty(s))
            {
                if (handler != null)
                {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = s;
                    handler.sendMessage(message);
                }
            } else
            {
                sendEmptyRoomMessage();
            }
        } else
        {
            sendEmptyRoomMessage();
        }
    }

    /**
     * Also sent by RoomJoinTask when the join command fails.
     */
    public final void sendEmptyRoomMessage()
    {
        if (handler != null)
            handler.sendEmptyMessage(2);
    }
}
