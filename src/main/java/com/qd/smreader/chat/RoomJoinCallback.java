/*
 * Joins the helper's room. onStart shows a wait indicator and starts RoomJoinTask. onSuccess opens
 * ChatRoomActivity with the received room id string and the helper's type and name. onFailure
 * clears the pending flag and hides the indicator.
 */
package com.qd.smreader.chat;

import android.content.Intent;

final class RoomJoinCallback
    implements ChatCallback
{
    final ChatPrivateHelper helper;
    
    /**
     * RoomJoinTask sets this before the join command, and onSuccess acts only while it is true.
     */
    boolean joinPending;
    
    RoomJoinCallback(ChatPrivateHelper chatprivatehelper)
    {
        helper = chatprivatehelper;
        joinPending = false;
    }

    @Override
    public final void onStart(Object obj)
    {
        helper.activity.showWaiting(true, 1);
        (new RoomJoinTask(this)).execute(new Void[0]);
    }

    @Override
    public final void onSuccess(Object obj)
    {
        if (helper.activity != null && joinPending && obj != null && (obj instanceof String))
        {
            String s = (String)obj;
            Intent intent = new Intent(helper.activity, ChatRoomActivity.class);
            intent.putExtra("room_id", s);
            intent.putExtra("room_type", helper.roomType);
            intent.putExtra("room_name", helper.roomName);
            helper.activity.startActivity(intent);
            joinPending = false;
        }
    }

    @Override
    public final void onFailure(Object obj)
    {
        joinPending = false;
        helper.activity.hideWaiting();
    }
}
