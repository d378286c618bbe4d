package com.qd.smreader.common.view;

import android.view.View;

final class PraiseClickListener implements View.OnClickListener {

    final PraiseView praiseView;

    PraiseClickListener(PraiseView praiseView) {
        this.praiseView = praiseView;
    }

    @Override
    public final void onClick(View v) {
        // Every click asks the praise view to praise, whichever view was clicked.
        praiseView.praise();
    }
}
