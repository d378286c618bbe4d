/*
 * Deferred action that, when run, asks the owning thread's activity to load the next chapter. It
 * passes the animation flag and auto-play value captured at construction, and whether the purchase
 * item exists and is buyable.
 */
package com.qd.smreader.bookread.text;

import com.qd.smreader.purchase.PurchaseItem;

final class ChapterLoadCallback implements ActionCallback {
    private final boolean needAnim;
    private final PurchaseItem result;
    private final int autoPlayBook;
    final ChapterLoadThread owner;
    
    ChapterLoadCallback(ChapterLoadThread owner, boolean needAnim, PurchaseItem result, int i) {
        this.owner = owner;
        this.needAnim = needAnim;
        this.result = result;
        this.autoPlayBook = i;
    }
    
    public final void execute() {
        owner.activity.loadNextChapter(needAnim, result != null && result.isBuyable(), autoPlayBook);
    }
}
