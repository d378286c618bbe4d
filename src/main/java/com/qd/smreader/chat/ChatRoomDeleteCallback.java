/*
 * Drives the room update request and its UI. onStart shows the loading view and starts
 * ChatRoomDeleteTask. Both outcome callbacks hide the view again and show any String result as a
 * toast. On success, the activity's signMessage is removed from the message list if present, and
 * the list is redrawn.
 */
package com.qd.smreader.chat;

import com.qd.smreader.common.ToastUtil;

final class ChatRoomDeleteCallback implements ChatCallback {

    @Override
    public void onStart(Object param) {
        if (activity.refreshGroup != null) {
            activity.refreshGroup.showLoadingView();
        }
        new ChatRoomDeleteTask(this).execute();
    }

    @Override
    public void onSuccess(Object param) {
        if (activity.refreshGroup != null) {
            activity.refreshGroup.hideLoadingView();
        }
        if ((param != null) && (param instanceof String)) {
            ToastUtil.showText((String) param);
        }
        // The list is redrawn only when something was removed.
        if ((activity.messages != null) && (activity.signMessage != null) && activity.messages.contains(activity.signMessage)) {
            activity.messages.remove(activity.signMessage);
            activity.updateMessageList();
        }
    }

    @Override
    public void onFailure(Object param) {
        if (activity.refreshGroup != null) {
            activity.refreshGroup.hideLoadingView();
        }
        if ((param != null) && (param instanceof String)) {
            ToastUtil.showText((String) param);
        }
    }

    final ChatRoomActivity activity;

    ChatRoomDeleteCallback(ChatRoomActivity activity) {
        this.activity = activity;
    }
}
