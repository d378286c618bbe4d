/*
 * Handles the server reply to a comment or reply submission and reports it through the activity's
 * submitHandler. A reply whose resultState is 10000 sends code 0 with the server message when
 * isActionNewStatus is set, and code 1 with the message otherwise. Any other state only shows
 * errMsg as a centered toast. On code 0 the whole reply is also broadcast through
 * ActionDispatcher, under a key chosen by commentType.
 */
package com.qd.smreader.bookread.text;

import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.qd.netprotocol.NdActionData;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.common.ActionDispatcher;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;

final class CommentActionCallback implements ResultListener {
    
    final CommentActivity commentActivity;

    CommentActionCallback(CommentActivity activity) {
        this.commentActivity = activity;
    }
    @Override
    public final void onPulled(int requestId, Object result, RequestParams params) {
        NdActionData actionData = (NdActionData)result;
        // A null result is ignored, so neither a handler message nor a toast follows.
        if (actionData != null) {
            if (actionData.resultState == 10000) {
                if (actionData.isActionNewStatus) {
                    Message message = commentActivity.submitHandler.obtainMessage(0, actionData.message);
                    commentActivity.submitHandler.sendMessage(message);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("action_data", actionData);

                    // commentType 0 broadcasts under the comment key and 1 under the reply key;
                    // any other value sends no broadcast, but the code 0 message above has already
                    // been sent.
                    if (commentActivity.commentType == 0) {
                        ActionDispatcher.getInstance().dispatch("comment_callback", bundle);
                    } else if (commentActivity.commentType == 1) {
                        ActionDispatcher.getInstance().dispatch("replay_comment_callback", bundle);
                    }

                } else {
                    Message message = commentActivity.submitHandler.obtainMessage(1, actionData.message);
                    commentActivity.submitHandler.sendMessage(message);
                }
            } else {
                ToastUtil.showGravityToast(actionData.errMsg, Gravity.CENTER, Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public final void onError(int requestId, int status, RequestParams params) {
        // Transport failures send code 1 with no obj, so the handler gets no server text in this
        // case.
        commentActivity.submitHandler.sendEmptyMessage(1);
    }
}
