package com.qd.smreader.bookshelf;

import android.content.DialogInterface;

import com.qd.smreader.setting.SettingManager;

/**
 * A choice of the sort dialog: when the order of the shelf changed, the shelf is read and sorted
 * again from its first page.
 */
final class SortChangeListener implements DialogInterface.OnClickListener {
    final BookShelfActivity activity;
    private final int oldSortOrder;
    private final int oldSortType;

    SortChangeListener(BookShelfActivity activity, int oldSortOrder, int oldSortType) {
        this.activity = activity;
        this.oldSortOrder = oldSortOrder;
        this.oldSortType = oldSortType;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SettingManager settings = SettingManager.getInstance();
        if (settings.getSortOrder() != oldSortOrder || settings.getSortType() != oldSortType) {
            activity.loadSortSettings();
            activity.reloadAndShowFirstPage();
        }
    }
}
