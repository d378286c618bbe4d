package com.qd.smreader.bookshelf;

import android.view.View;

import com.qd.smreader.R;

/**
 * The shelf's own buttons: "done"/edit in the title bar, sorting, and the list view of a page.
 */
final class MenuClickListener implements View.OnClickListener {
    final BookShelfActivity activity;

    MenuClickListener(BookShelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shelf_complete_button:
                if (activity.isEditMode) {
                    activity.exitEditMode();
                } else if (activity.fileList != null && !activity.fileList.isEmpty()) {
                    activity.enterEditMode();
                }
                break;
            case R.id.shelf_sort_setting_button:
                activity.showDialog(3100);
                break;
            case R.id.btn_bs_shelf_list:
                activity.closeSearchIfNeeded();
                activity.showListPanel();
                break;
            default:
                break;
        }
    }
}
