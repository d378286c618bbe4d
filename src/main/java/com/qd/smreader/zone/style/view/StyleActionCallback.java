/*
 * Receives a parsed action and hands its URL and key to the layout's fetchStyleData. It also
 * passes the history entry, the pagination and append flags, and the latch captured at
 * construction.
 */
package com.qd.smreader.zone.style.view;

import com.qd.smreader.zone.ndaction.DataActionCallback;
import com.qd.smreader.zone.ndaction.ActionParams;

import java.util.concurrent.CountDownLatch;

final class StyleActionCallback implements DataActionCallback {
    private final boolean append;
    /**
     * The latch is passed unchanged to fetchStyleData; this class never counts it down.
     */
    private final CountDownLatch latch;
    final StyleLayout styleLayout;
    private final StyleHistoryEntry styleItem;
    private final boolean updatePagenation;

    StyleActionCallback(StyleLayout styleLayout, StyleHistoryEntry styleHistoryEntry, boolean updatePagenation, boolean append, CountDownLatch countDownLatch) {
        this.styleLayout = styleLayout;
        this.styleItem = styleHistoryEntry;
        this.updatePagenation = updatePagenation;
        this.append = append;
        this.latch = countDownLatch;
    }

    @Override // com.qd.smreader.zone.ndaction.DataActionCallback
    public final boolean onAction(int i, ActionParams actionParams) {
        // Returns true whether or not params are present; null params only skip the fetch.
        if (actionParams != null) {
            this.styleLayout.fetchStyleData(i, actionParams.getUrl(), this.styleItem, actionParams.getKey(), this.updatePagenation, this.append, this.latch);
            return true;
        }
        return true;
    }
}
