package com.qd.smreader.bookread.text;

import android.view.View;
import com.qd.smreader.R;

/**
 * The auto-buy switch of the reading menu: paid chapters of this book are bought without asking
 * while it is on.
 */
final class BuyClickListener implements View.OnClickListener {
    private final TextViewerActivity activity;

    BuyClickListener(TextViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean enabled = !activity.isAutoBuyEnabled();
        activity.setAutoBuyEnabled(enabled);
        if (activity.popMenu != null) {
            activity.popMenu.findViewById(R.id.menu_buy_select).setSelected(enabled);
        }
    }
}
