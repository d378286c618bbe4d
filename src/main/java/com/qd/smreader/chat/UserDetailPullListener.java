package com.qd.smreader.chat;

import com.qd.netprotocol.ChatUserDetailData;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;

final class UserDetailPullListener implements ResultListener {

    UserDetailPullListener(ChatUserDetailActivity activity) {
        this.activity = activity;
    }

    final ChatUserDetailActivity activity;

    /**
     * On error the header refresh is completed and the waiting indicator hidden. The detail
     * already on screen stays as it was.
     */
    public final void onError(int code, int action, RequestParams params) {
        if (activity.refreshGroup != null
                && activity.refreshGroup.isHeaderViewRefresh()) {
            activity.refreshGroup.doHeaderViewRefreshComplete();
        }
        activity.hideWaiting();

    }

    /**
     * The waiting indicator is hidden before the new detail is shown.
     */
    public final void onPulled(int status, Object data, RequestParams params) {
        ChatUserDetailData realData = (ChatUserDetailData) data;
        activity.hideWaiting();
        ChatUserDetailActivity.onDetailLoaded(activity, realData);
    }
}
