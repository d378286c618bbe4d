/*
 * Keeps one page turn button selected at a time, like the line spacing buttons, and writes the
 * matching page settings. Each choice sets two values together: 3d and cover keep animation on
 * with modes 0 and 1, and none turns animation off with mode 2.
 */
package com.qd.smreader.setting.popup.read;

import android.view.View;

import com.qd.smreader.R;
import com.qd.smreader.StatisticsHelper;

final class PageTurnClickListener
    implements View.OnClickListener
{

    PageTurnClickListener(ReadSettingPopup readsettingpopup)
    {
        host = readsettingpopup;
    }

    @Override
    public final void onClick(View view)
    {
        view.setSelected(true);
        if (host.selectedPageTurnView != null && host.selectedPageTurnView != view)
        {
            host.selectedPageTurnView.setSelected(false);
        }
        host.selectedPageTurnView = view;
        StatisticsHelper.logEvent(host.getContext(), 70003, "\u9605\u8bfb\u2014\u8bbe\u7f6e\u2014\u7ffb\u9875\u8bbe\u7f6e");
        // A view with any other id still changes the selection and logs the event, but the page
        // settings stay as they were.
        switch (view.getId())
        {
        default:
            return;

        case R.id.page_turn_3d:
            host.pageSettings.setPageAnimationEnabled(true);
            host.pageSettings.setPageTurnMode(0);
            return;

        case R.id.page_turn_cover:
            host.pageSettings.setPageAnimationEnabled(true);
            host.pageSettings.setPageTurnMode(1);
            return;

        case R.id.page_turn_none:
            host.pageSettings.setPageAnimationEnabled(false);
            host.pageSettings.setPageTurnMode(2);
            return;
        }
    }

    final ReadSettingPopup host;
}
