package com.elvedor.android.app;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvedor.android.util.ResourceUtil;

/**
 * The views of one offer row of the offers screen, looked up once.
 */
class PreferentialCenterItemHolder {
    final i91PayPreferentialCenterActivity activity;
    private final View itemView;
    private LinearLayout buttonLayout = null;
    private TextView titleView = null;
    private TextView timeView = null;

    PreferentialCenterItemHolder(i91PayPreferentialCenterActivity activity, View view) {
        this.activity = activity;
        this.itemView = view;
    }

    LinearLayout getButtonLayout() {
        if (buttonLayout == null) {
            buttonLayout = (LinearLayout) itemView.findViewById(
                    ResourceUtil.getIdentifier(activity.getApplication(), "id", "preferentialcenter_item_btn_layout"));
        }
        return buttonLayout;
    }

    TextView getTitleView() {
        if (titleView == null) {
            titleView = (TextView) itemView.findViewById(
                    ResourceUtil.getIdentifier(activity.getApplication(), "id", "preferentialcenter_item_title"));
        }
        return titleView;
    }

    TextView getTimeView() {
        if (timeView == null) {
            timeView = (TextView) itemView.findViewById(
                    ResourceUtil.getIdentifier(activity.getApplication(), "id", "preferentialcenter_item_time"));
        }
        return timeView;
    }
}
