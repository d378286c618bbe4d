/*
 * Handles most taps in the read settings popup by view id: closing it, stepping the brightness,
 * toggling system brightness, stepping the font size and opening the viewer's more settings
 * screen. Brightness steps follow the same order as the brightness popup's buttons (save, move the
 * bar, show) through the ReadSettingPopup static helpers. Font steps change host.fontSize, refresh
 * its display and tell the book loader the text size changed.
 */
package com.qd.smreader.setting.popup.read;

import android.view.View;

import com.qd.smreader.R;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.bookread.text.ViewerActivity;
import com.qd.smreader.bookread.text.textpanel.ChangeKind;
import com.qd.smreader.common.ReaderNoteDialog;
import com.qd.smreader.setting.SettingManager;

final class ReadSettingClickListener
    implements View.OnClickListener
{

    ReadSettingClickListener(ReadSettingPopup readsettingpopup)
    {
        host = readsettingpopup;
    }

    @Override
    public final void onClick(View view)
    {
        // i stays 0 unless the minus branch sets it, and the system brightness branch reads it as
        // 0.
        int i = 0;
        switch (view.getId())
        {
        case R.id.top_bar:
            host.dismiss();
            break;

        case R.id.btn_minish_brightness:
        {
            StatisticsHelper.logEvent(host.getContext(), 70003, "\u9605\u8bfb\u2014\u8bbe\u7f6e\u2014\u4eae\u5ea6\u8c03\u8282");
            int j = host.getCurrentBrightness() - 10;
            // A result at or below 0 leaves i at 0; for example, 8 - 10 = -2 saves 0.
            if (j > 0)
            {
                i = j;
            }
            ReadSettingPopup.saveBrightness(i);
            if (host.brightnessBar != null)
            {
                host.brightnessBar.setProgress(i);
            }
            ReadSettingPopup.showBrightness(host, i);
            break;
        }

        case R.id.btn_maxish_brightness:
        {
            StatisticsHelper.logEvent(host.getContext(), 70003, "\u9605\u8bfb\u2014\u8bbe\u7f6e\u2014\u4eae\u5ea6\u8c03\u8282");
            int j = host.getCurrentBrightness() + 10;
            // For example, 250 + 10 = 260 is capped at 255.
            if (j >= 255)
            {
                j = 255;
            }
            ReadSettingPopup.saveBrightness(j);
            if (host.brightnessBar != null)
            {
                host.brightnessBar.setProgress(j);
            }
            ReadSettingPopup.showBrightness(host, j);
            host.refreshToastTimer();
            break;
        }

        case R.id.btn_system_bright:
        {
            StatisticsHelper.logEvent(host.getContext(), 70003, "\u9605\u8bfb\u2014\u8bbe\u7f6e\u2014\u4eae\u5ea6\u8c03\u8282");
            boolean flag;
            if (host.systemBrightButton.isSelected())
            {
                flag = false;
            } else
            {
                flag = true;
            }
            host.systemBrightButton.setSelected(flag);
            // Since i is still 0 here, this enables the manual controls exactly when system
            // brightness is turned off.
            ReadSettingPopup.setManualControlsEnabled(host, !flag ? true : i != 0);
            SettingManager.getInstance().setUseSystemBrightness(flag);
            ReaderNoteDialog.applySystemBrightness(host.activity, flag);
            break;
        }

        case R.id.font_sub:
            StatisticsHelper.logEvent(host.getContext(), 70003, "\u9605\u8bfb\u2014\u8bbe\u7f6e\u2014\u5b57\u53f7\u51cf");
            // The font size stays within 12..60. At 12 a tap on minus does nothing, and the book
            // loader is not notified.
            if (host.fontSize - 1 >= 12)
            {
                ReadSettingPopup readsettingpopup2 = host;
                readsettingpopup2.fontSize = -1 + readsettingpopup2.fontSize;
                if (host.fontSize < 12)
                {
                    host.fontSize = 12;
                }
                host.updateFontSize();
                host.bookLoader.onSettingChanged(ChangeKind.textSizeChange);
            }
            break;

        case R.id.font_add:
            StatisticsHelper.logEvent(host.getContext(), 70003, "\u9605\u8bfb\u2014\u8bbe\u7f6e\u2014\u5b57\u53f7\u52a0");
            // At 60 a tap on plus does nothing; for example, 59 becomes 60 and the next tap is
            // ignored.
            if (host.fontSize + 1 <= 60)
            {
                ReadSettingPopup readsettingpopup = host;
                readsettingpopup.fontSize = 1 + readsettingpopup.fontSize;
                if (host.fontSize > 60)
                {
                    host.fontSize = 60;
                }
                host.updateFontSize();
                host.bookLoader.onSettingChanged(ChangeKind.textSizeChange);
            }
            break;

        case R.id.more_setting:
            StatisticsHelper.logEvent(host.getContext(), 70003, "\u9605\u8bfb\u2014\u8bbe\u7f6e\u2014\u66f4\u591a\u8bbe\u7f6e");
            host.dismiss();
            // The popup is dismissed first in every case, and the more settings screen opens only
            // when the popup's activity is a ViewerActivity.
            if (host.activity != null && (host.activity instanceof ViewerActivity))
            {
                ((ViewerActivity)host.activity).showMoreSettings();
            }
            break;

        default:
            break;
        }
    }

    final ReadSettingPopup host;
}
