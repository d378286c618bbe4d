package com.qd.smreader.browser.filebrowser;

import android.content.DialogInterface;

import com.qd.smreader.setting.SettingManager;

/**
 * Saves the sort chosen in the shelf's sort dialog (the one in use chosen again reverses its
 * order), then passes the choice on.
 */
final class SortChoiceListener implements DialogInterface.OnClickListener {
    private final DialogInterface.OnClickListener listener;

    SortChoiceListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SettingManager settings = SettingManager.getInstance();
        if (settings.getSortType() == which) {
            settings.setSortOrder(settings.getSortOrder() == 0 ? 1 : 0);
        } else {
            settings.setSortType(which);
            settings.setSortOrder(0);
        }
        if (listener != null) {
            listener.onClick(dialog, which);
        }
    }
}
