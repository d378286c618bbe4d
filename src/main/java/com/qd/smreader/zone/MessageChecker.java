package com.qd.smreader.zone;

import com.qd.netprotocol.NdUnReadCommentData;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;
import com.qd.smreader.util.request.RequestHelper;

/**
 * Asks the server how many comment replies the signed-in user has not read yet (request 9003)
 * and tells its listener. Setting a listener starts a check; {@link #check()} asks again. Nothing
 * is asked while no user is signed in.
 */
public final class MessageChecker {

    /** Told the unread count after each answer. */
    public interface OnMessageCountListener {
        void onMessageCount(int count);
    }

    private final NdDataHandler dataHandler = new NdDataHandler();
    private OnMessageCountListener listener;

    public void setListener(OnMessageCountListener listener) {
        this.listener = listener;
        if (listener != null) {
            check();
        }
    }

    public void check() {
        RequestHelper.requestUnreadComments(dataHandler, new CountListener(this));
    }

    void onCount(int count) {
        if (listener != null) {
            listener.onMessageCount(count);
        }
    }

    /** Passes the answer on; an error keeps the last count. */
    static final class CountListener implements ResultListener<NdUnReadCommentData> {
        private final MessageChecker owner;

        CountListener(MessageChecker owner) {
            this.owner = owner;
        }

        @Override
        public void onPulled(int requestCode, NdUnReadCommentData data, RequestParams params) {
            if (data != null) {
                owner.onCount(data.noReadCommentCount);
            }
        }

        @Override
        public void onError(int requestCode, int errorType, RequestParams params) {
        }
    }
}
