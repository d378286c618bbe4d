/*
 * Redirects a tap on the view it is attached to into a performClick on the given PraiseView, so
 * that view's own click handling runs.
 */
package com.qd.smreader.zone.style.view.form;

import android.view.View;

import com.qd.smreader.common.view.PraiseView;

final class RprcoPraiseClickListener implements View.OnClickListener {
    final MockTabRprcoFormView formView;
    private final PraiseView praiseView;

    RprcoPraiseClickListener(MockTabRprcoFormView mockTabRprcoFormView, PraiseView praiseView) {
        this.formView = mockTabRprcoFormView;
        this.praiseView = praiseView;
    }

    @Override
    public final void onClick(View view) {
        this.praiseView.performClick();
    }
}
