/*
 * Toggles the room state from ChatMoreDetailActivity. onStart shows a wait indicator and runs
 * ToggleTask. onSuccess flips isLooker, calls the static helpers that close or notify related chat
 * screens, requests history for the room's record when one exists, and finishes the activity.
 */
package com.qd.smreader.chat;

import com.qd.smreader.chat.socket.SocketClient;

final class JoinCallback
    implements ChatCallback
{
    final ChatMoreDetailActivity activity;
    
    JoinCallback(ChatMoreDetailActivity chatmoredetailactivity)
    {
        activity = chatmoredetailactivity;
    }

    @Override
    public final void onStart(Object obj)
    {
        activity.showWaiting(false, 1);
        (new ToggleTask(this)).execute(new Void[0]);
    }

    @Override
    public final void onSuccess(Object obj)
    {
        activity.isLooker = !activity.isLooker;
        ChatMoreDetailActivity.finishChatRoomActivity(activity);
        ChatMoreDetailActivity.notifyRoomListActivity(activity);
        ChatMoreDetailActivity.finishUserDetailActivity(activity);
        // The returned instance is discarded; findRecordId is called statically on the next line.
        SocketClient.getInstance();
        long l = SocketClient.findRecordId(activity.roomId);
        if (l > 0L)
            SocketClient.getInstance().sendHistoryRequest((new StringBuilder(String.valueOf(l))).toString());
        activity.finish();
    }

    @Override
    public final void onFailure(Object obj)
    {
    }
}
