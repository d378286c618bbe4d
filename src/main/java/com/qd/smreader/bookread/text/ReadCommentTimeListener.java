/*
 * Listens for a comment-time pull. When the result is present with state 10000, it saves the
 * returned last comment time for the book id fixed at construction. Any other result is ignored,
 * and errors are only logged.
 */
package com.qd.smreader.bookread.text;

import com.qd.netprotocol.ReadCommentData;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;
import com.qd.smreaderlib.util.Logger;

final class ReadCommentTimeListener implements ResultListener {
    private final String bookId;
    final TextViewerActivity activity;
    
    ReadCommentTimeListener(TextViewerActivity activity, String bookId) {
        this.activity = activity;
        this.bookId = bookId;
    }
    
    public final void onPulled(int tag, Object result, RequestParams params) {
        ReadCommentData data = (ReadCommentData)result;
        if (data != null && data.resultState == 10000) {
            activity.saveReadCommentTime(bookId, data.lastCommentTime);
        }
    }
    
    public final void onError(int tag, int errorCode, RequestParams params) {
        Logger.log("request read_comment_time fail!!!");
    }
}
