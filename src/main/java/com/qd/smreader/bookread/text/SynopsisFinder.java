package com.qd.smreader.bookread.text;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.bookshelf.synopsis.SynopsisActivity;
import com.qd.smreader.common.ActivityPredicate;

/**
 * Finds a book synopsis screen on the activity stack.
 */
final class SynopsisFinder implements ActivityPredicate {
    private final TextViewerActivity activity;

    SynopsisFinder(TextViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean matches(BaseActivity candidate) {
        return candidate instanceof SynopsisActivity;
    }
}
