package com.qd.smreader.chat;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.bookshelf.newbookshelf.NewBookshelf;
import com.qd.smreader.common.ActivityPredicate;

final class BookshelfActivityFilter implements ActivityPredicate {

    BookshelfActivityFilter(ReplyCommentLoginListener parent) {
        this.parent = parent;
    }

    final ReplyCommentLoginListener parent;

    /**
     * Selects NewBookshelf activities from the activity stack. Null entries never match.
     */
    public final boolean matches(BaseActivity activity) {
        if (activity != null && activity instanceof NewBookshelf)
            return true;
        return false;
    }
}
