package com.qd.smreader.zone.style.view;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
    final StyleLayout styleLayout;

    ReloadClickListener(StyleLayout styleLayout) {
        this.styleLayout = styleLayout;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Passes true as the first flag, while pull-to-refresh in StyleLayoutRefreshListener passes
        // false.
        this.styleLayout.reload(true, false);
    }
}
