/*
 * Click handler that dismisses the popup menu if present, records statistics event 70010 with its
 * label, and then calls the static addDesktopShortcut. The event is recorded before the shortcut
 * is attempted, so it counts clicks rather than shortcuts made.
 */
package com.qd.smreader.bookread.text;

import android.view.View;

import com.qd.smreader.StatisticsHelper;

final class DesktopShortcutClickListener implements View.OnClickListener {
    final TextViewerActivity activity;
    
    DesktopShortcutClickListener(TextViewerActivity activity) {
        this.activity = activity;
    }
    
    public final void onClick(View v) {
        if (activity.popMenu != null) {
            activity.popMenu.dismiss();
        }
        
        StatisticsHelper.recordEvent(activity, 70010, "\u9605\u8bfb\u2014\u83dc\u5355\u2014\u6dfb\u52a0\u684c\u9762\u5feb\u6377\u65b9\u5f0f");
        TextViewerActivity.addDesktopShortcut(activity);
    }
}
