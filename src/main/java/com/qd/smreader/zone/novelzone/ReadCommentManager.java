package com.qd.smreader.zone.novelzone;

import android.text.TextUtils;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.bookread.text.TextViewerActivity;
import com.qd.smreader.bookread.text.ViewerActivity;
import com.qd.smreader.common.ActivityPredicate;
import com.qd.smreader.common.ActivityStack;
import com.qd.smreader.zone.style.StyleFormManager;

/**
 * The comment addresses of the online book open in the reader, for the book's chat room: the
 * new-comment check ("ReadCommentUrl" of the zone config) and the comment page ("CommentPageUrl"),
 * each with the book id added.
 */
public final class ReadCommentManager {
    private final String bookId;

    private ReadCommentManager(String bookId) {
        this.bookId = bookId;
    }

    /** The manager of the newest reader screen that shows an online book, or null. */
    public static ReadCommentManager getInstance() {
        BaseActivity reader = ActivityStack.getInstance().findActivity(new ActivityPredicate() {
            @Override
            public boolean matches(BaseActivity activity) {
                return activity instanceof TextViewerActivity;
            }
        });
        String bookId = reader == null ? null
                : ViewerActivity.getBookIdFromUrl(reader.getIntent().getStringExtra("key_primeval_url"));
        return TextUtils.isEmpty(bookId) ? null : new ReadCommentManager(bookId);
    }

    public String getReadCommentUrl() {
        return buildUrl("ReadCommentUrl");
    }

    public String getCommentPageUrl() {
        return buildUrl("CommentPageUrl");
    }

    /** Empty when the zone config has no such address. */
    private String buildUrl(String key) {
        String base = StyleFormManager.getZoneUrl(key);
        return TextUtils.isEmpty(base) ? "" : base + "&bookid=" + bookId;
    }
}
