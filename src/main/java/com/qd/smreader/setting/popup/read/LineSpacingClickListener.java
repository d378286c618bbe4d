/*
 * Keeps one line spacing button selected at a time and applies the spacing it stands for:
 * read_height_1, read_height_2 and read_height_3 pass 1, 15 and 30 to
 * ReadSettingPopup.setLineSpacing. The previous choice is kept in host.selectedLineSpacingView.
 */
package com.qd.smreader.setting.popup.read;

import android.view.View;

import com.qd.smreader.R;
import com.qd.smreader.StatisticsHelper;

final class LineSpacingClickListener
    implements View.OnClickListener
{

    LineSpacingClickListener(ReadSettingPopup readsettingpopup)
    {
        host = readsettingpopup;
    }

    @Override
    public final void onClick(View view)
    {
        view.setSelected(true);
        if (host.selectedLineSpacingView != null && host.selectedLineSpacingView != view)
        {
            host.selectedLineSpacingView.setSelected(false);
        }
        host.selectedLineSpacingView = view;
        StatisticsHelper.logEvent(host.getContext(), 70003, "\u9605\u8bfb\u2014\u8bbe\u7f6e\u2014\u884c\u95f4\u8ddd\u8bbe\u7f6e");
        // A view with any other id is still selected and logged, but no spacing is set.
        switch (view.getId())
        {
        default:
            return;

        case R.id.read_height_1:
            ReadSettingPopup.setLineSpacing(host, 1);
            return;

        case R.id.read_height_2:
            ReadSettingPopup.setLineSpacing(host, 15);
            return;

        case R.id.read_height_3:
            ReadSettingPopup.setLineSpacing(host, 30);
            return;
        }
    }

    final ReadSettingPopup host;
}
