package com.qd.smreader.common.view;

import android.view.View;

final class PraiseClickListener implements View.OnClickListener {

    final PraiseView praiseView;

    PraiseClickListener(PraiseView praiseView) {
        this.praiseView = praiseView;
    }

    @Override
    public final void onClick(View v) {
        // Every click goes to access$2900 on the praise view, whichever view was clicked.
        PraiseView.access$2900(praiseView);
    }
}
