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
        // A null result keeps the view's current praiseCount text as the count.
        praiseView.updatePraise(true, result != null ? result.actionNewCountString : praiseView.praiseCount);
        // Success and failure both end in access$2700, so the same follow-up runs either way.
        PraiseView.access$2700(praiseView);
    }

    @Override
    public final void onReadUserDoFail(NdActionData result) {
        praiseView.updatePraise(false, result != null ? result.actionNewCountString : praiseView.praiseCount);
        PraiseView.access$2700(praiseView);
    }
}
