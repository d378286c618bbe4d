/*
 * Handles taps on the reading style buttons. It highlights the tapped button, maps read_style1 to
 * read_style4 to preset indexes 0 to 3 and any other id to the custom style, and applies that
 * style. It then tells the book loader the scheme changed and reports the change through
 * ReadSettingPopup.onStyleChanged.
 */
package com.qd.smreader.setting.popup.read;

import android.graphics.PointF;
import android.view.View;

import com.qd.smreader.R;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.bookread.text.textpanel.ChangeKind;
import com.qd.smreader.home.ShuCheng;
import com.qd.smreader.setting.ReaderSettings;
import com.qd.smreader.setting.ReadingStyleFinder;
import com.qd.smreader.setting.SettingManager;

final class BackgroundStyleClickListener implements View.OnClickListener
{
    BackgroundStyleClickListener(ReadSettingPopup readSettingPopup)
    {
        host = readSettingPopup;
    }

    @Override
    public final void onClick(View view)
    {
        StatisticsHelper.logEvent(host.getContext(), 70003, "\u9605\u8bfb\u2014\u8bbe\u7f6e\u2014\u80cc\u666f\u8bbe\u7f6e");
        // read_style6 shows its highlight through its selected state and the other buttons through
        // a background drawable. The previous choice is cleared by the same rule, according to its
        // own id.
        if (view.getId() == R.id.read_style6)
        {
            view.setSelected(true);
        } else
        {
            view.setBackgroundResource(R.drawable.adg_btn_mock_14_default_selected);
        }
        if (host.selectedStyleView != null && host.selectedStyleView != view)
        {
            if (host.selectedStyleView.getId() != R.id.read_style6)
            {
                host.selectedStyleView.setBackgroundDrawable(null);
            } else
            {
                host.selectedStyleView.setSelected(false);
            }
        }
        host.selectedStyleView = view;
        int i;
        switch (view.getId())
        {
        case R.id.read_style1:
            i = 0;
            break;

        case R.id.read_style2:
            i = 1;
            break;

        case R.id.read_style3:
            i = 2;
            break;

        case R.id.read_style4:
            i = 3;
            break;

        default:
            i = -1;
            break;
        }
        if (i < 0)
        {
            // The custom style is looked up by a fixed name. If none is saved, one is built from
            // either the custom or the alternate color, point and value arrays in the settings,
            // persisted under that name and then applied by name. Because ai[0] and ai[1] are
            // read, the color array needs at least two entries.
            ReaderSettings readersettings = ReadingStyleFinder.findStyle("\u81ea\u5b9a\u4e49\u6837\u5f0f");
            if (readersettings != null)
            {
                ReaderSettings.apply(readersettings);
            } else
            {
                PointF apointf[];
                float af[];
                int ai[];
                if (!SettingManager.getInstance().useAlternateCustomStyle())
                {
                    ai = SettingManager.getCustomStyleColors();
                    apointf = SettingManager.getCustomStylePoints();
                    af = SettingManager.getCustomStyleValues();
                } else
                {
                    ai = SettingManager.getAlternateCustomStyleColors();
                    apointf = SettingManager.getAlternateCustomStylePoints();
                    af = SettingManager.getAlternateCustomStyleValues();
                }
                ReaderSettings.persist("\u81ea\u5b9a\u4e49\u6837\u5f0f", ai[0], 2, null, ai[1], apointf, af);
                ReadSettingPopup.applyStyleByName(host, "\u81ea\u5b9a\u4e49\u6837\u5f0f");
            }
        } else
        {
            // A preset is applied only if its index lies inside host.styles; for example,
            // read_style3 needs at least three styles. Night mode is switched to day mode either
            // way.
            if (host.styles != null && host.styles.length > 0 && i < host.styles.length)
            {
                ReaderSettings.apply(host.styles[i]);
            }
            if (!SettingManager.getInstance().isDayMode())
            {
                SettingManager.getInstance().setDayMode(true);
                ShuCheng.getInstance().stopNightGrayService();
                ShuCheng.getInstance().onSkinChanged(false);
            }
        }
        host.bookLoader.onSettingChanged(ChangeKind.schemeChange);
        // Choosing the custom style opens the custom style popup and dismisses this one.
        if (i < 0)
        {
            host.customStylePopup.prepare();
            host.customStylePopup.reset();
            host.customStylePopup.show();
            host.dismiss();
        }
        ReadSettingPopup.onStyleChanged();
    }

    final ReadSettingPopup host;
}
