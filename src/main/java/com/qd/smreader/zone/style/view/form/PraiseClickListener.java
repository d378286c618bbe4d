/*
 * Makes another view a tap target for the praise view: each click is forwarded through
 * performClick, so the praise view's own listener handles it.
 */
package com.qd.smreader.zone.style.view.form;

import android.view.View;

import com.qd.smreader.common.view.PraiseView;

/**
 * Forwards clicks to the praise view.
 */
final class PraiseClickListener implements View.OnClickListener {
    final MockDetailBottomFormView host;
    private final PraiseView praiseView;

    PraiseClickListener(MockDetailBottomFormView host, PraiseView praiseView) {
        this.host = host;
        this.praiseView = praiseView;
    }

    @Override
    public void onClick(View v) {
        praiseView.performClick();
    }
}
