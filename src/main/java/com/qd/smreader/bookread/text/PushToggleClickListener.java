package com.qd.smreader.bookread.text;

import android.view.View;

import com.qd.smreader.R;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.push.PushManager;

final class PushToggleClickListener implements View.OnClickListener {
    final TextViewerActivity activity;
    
    PushToggleClickListener(TextViewerActivity activity) {
        this.activity = activity;
    }
    
    public final void onClick(View v) {
        // The selected state holds the current setting, and the new value is its inverse. The type
        // is 0 when the address names none.
        boolean enabled = activity.popMenu.findViewById(R.id.menu_push_select).isSelected();
        PushManager.setPush(activity, !enabled, activity.bookId, resType(activity));
        activity.popMenu.findViewById(R.id.menu_push_select).setSelected(!enabled);
        
        // The event is recorded only when switching from on to off.
        if (enabled) {
            StatisticsHelper.recordEvent(activity, 70010, "\u9605\u8bfb\u2014\u83dc\u5355\u2014\u66f4\u65b0\u63d0\u9192");
        }
    }

    /** The book's resource type from its address; 0 when it has none. */
    private static int resType(TextViewerActivity activity) {
        String type = TextViewerActivity.getResTypeFromUrl(activity.getIntent().getStringExtra("key_primeval_url"));
        return type.length() == 0 ? 0 : Integer.parseInt(type);
    }
}
