package com.qd.smreader.chat;

final class ChatRoomLoadCallback implements ChatCallback {
    ChatRoomLoadCallback(ChatRoomListActivity activity) {
        this.activity = activity;
    }
    final ChatRoomListActivity activity;
    /**
     * Clears the loading and header-refresh indicators. The error state is shown only when there
     * are no rooms left to keep on screen.
     */
    public final void onFailure(Object obj) {
        if (activity.refreshGroup != null) {
            activity.refreshGroup.hideLoadingView();
            if (activity.refreshGroup.isHeaderViewRefresh()) {
                activity.refreshGroup.doHeaderViewRefreshComplete();
            }
        }
        if (activity.chatRooms == null || activity.chatRooms.size() == 0) {
            activity.showErrorState();
        }
    }

    public final void onStart(Object obj) {
        activity.showWaiting();
    }

    public final void onSuccess(Object obj) {
        activity.refreshListView();
    }
}
