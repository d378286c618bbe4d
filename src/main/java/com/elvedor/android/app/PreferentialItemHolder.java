/*
 * Per-row view cache for PersonalCenterAdapter that keeps the row's root view. Each getter finds
 * its child view by resource name through the activity's application on first call and returns the
 * stored reference afterwards, so recycled rows skip repeated lookups. No getter is called until a
 * row is recycled.
 */
package com.elvedor.android.app;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvedor.android.util.ResourceUtil;

class PreferentialItemHolder {
    View itemView = null;
    LinearLayout buttonLayout = null;
    TextView titleView = null;
    TextView timeView = null;
    TextView contentView = null;
    final i91PayPersonalCenterActivity activity;

    public PreferentialItemHolder(i91PayPersonalCenterActivity activity, View view) {
        this.activity = activity;
        itemView = view;
    }

    public LinearLayout getButtonLayout() {
        // A null field means the view has not been looked up yet. If findViewById itself returns
        // null, the lookup simply runs again on the next call.
        if (buttonLayout == null) {
            buttonLayout = (LinearLayout) itemView.findViewById(
                    ResourceUtil.getIdentifier(activity.getApplication(), "id", "preferentialcenter_item_btn_layout"));
        }
        return buttonLayout;
    }

    public TextView getTitleView() {
        if (titleView == null) {
            titleView = (TextView) itemView.findViewById(
                    ResourceUtil.getIdentifier(activity.getApplication(), "id", "preferentialcenter_item_title"));
        }
        return titleView;
    }

    public TextView getTimeView() {
        if (timeView == null) {
            timeView = (TextView) itemView.findViewById(
                    ResourceUtil.getIdentifier(activity.getApplication(), "id", "preferentialcenter_item_time"));
        }
        return timeView;
    }

    public TextView getContentView() {
        if (contentView == null) {
            contentView = (TextView) itemView.findViewById(
                    ResourceUtil.getIdentifier(activity.getApplication(), "id", "preferentialcenter_item_content"));
        }
        return contentView;
    }
}
