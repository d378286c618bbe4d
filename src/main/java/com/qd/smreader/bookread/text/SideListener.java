package com.qd.smreader.bookread.text;

import com.qd.smreader.R;
import com.qd.smreader.purchase.PurchaseItem;
import com.qd.smreader.zone.loder.LoaderListener;

/**
 * Follows the chapter loader of a paid chapter: once the chapter is bought and loaded the
 * reader opens it; a failure or a cancel leaves the reader where it was.
 */
final class SideListener extends LoaderListener {
    private final TextViewerActivity activity;
    private PurchaseItem purchaseItem;

    SideListener(TextViewerActivity activity, byte ignored) {
        this.activity = activity;
    }

    void setPurchaseItem(PurchaseItem purchaseItem) {
        this.purchaseItem = purchaseItem;
    }

    @Override
    public void onComplete(int loadedChapter) {
        activity.hideWaiting();
        activity.refreshAfterDownload();
    }

    @Override
    public void onFail() {
        activity.cancelChapterLoad(R.string.load_chapter_fail);
    }

    @Override
    public void onCancel() {
        activity.cancelChapterLoad(0);
    }
}
