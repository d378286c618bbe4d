/*
 * Click listener that clears highlightPending, turns the view pager back to its first page and
 * sets the dot indicator to the i91pay_dot_highlight drawable, whichever view was clicked.
 */
package com.elvedor.android.app;

import android.view.View;

import com.elvedor.android.util.ResourceUtil;

class TabResetClickListener implements View.OnClickListener {
    final i91PayPersonalCenterActivity activity;

    TabResetClickListener(i91PayPersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.highlightPending = false;
        activity.viewPager.setCurrentItem(0);
        activity.dotIndicator.setImageResource(ResourceUtil.getIdentifier(activity.getApplication(), "drawable", "i91pay_dot_highlight"));
    }
}
