/*
 * Sends one of two socket commands for the activity's room off the main thread: sendText when
 * isLooker is true, sendCommand with the room type otherwise. Then it reports the outcome on the
 * main thread.
 */
package com.qd.smreader.chat;

import android.os.AsyncTask;

import com.qd.smreader.chat.socket.SocketClient;

final class ToggleTask extends AsyncTask
{
    final JoinCallback owner;
    
    ToggleTask(JoinCallback joincallback)
    {
        super();
        owner = joincallback;
    }

    @Override
    protected final Object doInBackground(Object... aobj)
    {
        if (owner.activity.isLooker)
        {
            return Boolean.valueOf(SocketClient.getInstance().sendText(owner.activity.roomId));
        } else
        {
            return Boolean.valueOf(SocketClient.getInstance().sendCommand(owner.activity.roomId, owner.activity.roomType));
        }
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        // A failure calls onMemberLeft. A success calls onMemberJoined only when isLooker is
        // false, so a looker's success triggers neither.
        if (!((Boolean)obj).booleanValue())
        {
            owner.activity.onMemberLeft(owner.activity.roomId);
            return;
        }
        if (!owner.activity.isLooker)
            owner.activity.onMemberJoined(owner.activity.roomId);
    }
}
