/*
 * Receives the outcome of a praise request and updates PraiseView with success or failure and the
 * count text. If no result data arrives, it falls back to the view's current praiseCount.
 */
package com.qd.smreader.common.view;

import com.qd.netprotocol.NdActionData;
import com.qd.smreader.zone.ndaction.ReadUserDoListener;

final class PraiseActionCallback implements ReadUserDoListener {

    final PraiseView praiseView;

    PraiseActionCallback(PraiseView praiseView) {
        this.praiseView = praiseView;
    }

    @Override
    public final void onReadUserDoSuccess(NdActionData result) {
        praiseView.updatePraise(true, result != null ? result.actionNewCountString : praiseView.praiseCount);
        // Success and failure both end the pending request.
        praiseView.praiseDone();
    }

    @Override
    public final void onReadUserDoFail(NdActionData result) {
        // Even on failure, the display takes the count returned with the result when there is one.
        praiseView.updatePraise(false, result != null ? result.actionNewCountString : praiseView.praiseCount);
        praiseView.praiseDone();
    }
}
