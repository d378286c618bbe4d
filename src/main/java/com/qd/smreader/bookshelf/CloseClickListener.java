/*
 * Hides the bookshelf panel layout when the close view is tapped and records statistics event
 * 10002; taps on other view ids are ignored.
 */
package com.qd.smreader.bookshelf;

import android.view.View;

import com.qd.smreader.R;
import com.qd.smreader.StatisticsHelper;

final class CloseClickListener implements View.OnClickListener {
    final BookShelfPanel panel;

    CloseClickListener(BookShelfPanel bookShelfPanel) {
        this.panel = bookShelfPanel;
    }

    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                // If the panel layout does not exist yet, the tap does nothing and no event is
                // logged.
                if (this.panel.panelLayout != null) {
                    this.panel.panelLayout.setVisibility(View.GONE);
                    StatisticsHelper.onEvent(this.panel.activity, 10002,
                            "关闭按钮");
                    return;
                }
                return;
            default:
                return;
        }
    }
}
