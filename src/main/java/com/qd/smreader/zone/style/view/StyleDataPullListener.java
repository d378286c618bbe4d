/*
 * Receives the results of a style data pull. Data from a successful pull goes to the layout's
 * handleLoadedData, and then the layout's savedState is discarded. A reload with the same latch
 * follows when the data is marked overdue or when the pull fails.
 */
package com.qd.smreader.zone.style.view;

import com.qd.netprotocol.NdStyleFormData;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;

import java.util.concurrent.CountDownLatch;

final class StyleDataPullListener implements ResultListener {
    private CountDownLatch latch;
    final StyleLayout styleLayout;

    public StyleDataPullListener(StyleLayout styleLayout, CountDownLatch countDownLatch) {
        this.styleLayout = styleLayout;
        this.latch = countDownLatch;
    }

    @Override // com.qd.smreader.common.pull.ResultListener
    public final void onPulled(int i, Object obj, RequestParams requestParams) {
        // The result is cast to NdStyleFormData without a check, so the pull must deliver that
        // type.
        onDataLoaded(i, (NdStyleFormData) obj, requestParams);
    }

    /**
     * Success and error handling are synchronized on this instance, so the two callbacks run one
     * at a time.
     */
    private synchronized void onDataLoaded(int i, NdStyleFormData ndStyleFormData, RequestParams requestParams) {
        this.styleLayout.handleLoadedData(i, ndStyleFormData, requestParams);
        this.styleLayout.savedState = null;
        if (requestParams != null && requestParams.isOverdue) {
            this.styleLayout.reloadWithLatch(true, false, this.latch);
        }
    }

    @Override // com.qd.smreader.common.pull.ResultListener
    public final synchronized void onError(int i, int i2, RequestParams requestParams) {
        this.styleLayout.savedState = null;
        this.styleLayout.reloadWithLatch(true, false, this.latch);
    }
}
