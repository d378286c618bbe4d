/*
 * Turns messages for BookShelfPanel into panel calls. what 0 builds the view in panel.container,
 * and 1, 2 and 3 call refresh with (true, false), (false, true) and (true, true). Any other code
 * is ignored.
 */
package com.qd.smreader.bookshelf;

import android.os.Handler;
import android.os.Message;

final class PanelMessageHandler extends Handler {
    final BookShelfPanel panel;

    PanelMessageHandler(BookShelfPanel bookShelfPanel) {
        this.panel = bookShelfPanel;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                this.panel.initView(this.panel.container);
                return;
            case 1:
                this.panel.refresh(true, false);
                return;
            case 2:
                this.panel.refresh(false, true);
                return;
            case 3:
                this.panel.refresh(true, true);
                return;
            default:
                return;
        }
    }
}
