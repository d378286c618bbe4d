/*
 * Sends the join command for the helper's room off the main thread; on failure the helper sends
 * the empty-room message.
 */
package com.qd.smreader.chat;

import android.os.AsyncTask;

import com.qd.smreader.chat.socket.SocketClient;

final class RoomJoinTask extends AsyncTask
{
    final RoomJoinCallback owner;
    
    RoomJoinTask(RoomJoinCallback roomjoincallback)
    {
        super();
        owner = roomjoincallback;
    }

    @Override
    protected final Object doInBackground(Object... aobj)
    {
        owner.joinPending = true;
        // onPostExecute casts this result to Boolean, and false leads to message 2.
        return SocketClient.getInstance().sendUserCommand(owner.helper.roomId);
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        if (!((Boolean)obj).booleanValue())
        {
            owner.helper.sendEmptyRoomMessage();
        }
    }
}
