package com.qd.smreader.bookshelf.newbookshelf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Ends the closing animation of a shelf browser: the browser goes, then reports what it holds.
 */
final class BrowserDismissListener extends AnimatorListenerAdapter {

    final AbsBookshelfBrowserView browserView;

    BrowserDismissListener(AbsBookshelfBrowserView browserView) {
        this.browserView = browserView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        browserView.onDismiss();
        browserView.onDismissed();
    }
}
