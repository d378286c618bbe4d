/*
 * Handles clicks for the add-book popup. When built with a helper, it only opens the shared
 * AddBookDialog for the helper's activity. When built with the dialog, it dismisses the popup and
 * then routes the tapped view to the book store tab, Wi-Fi transfer or the local file browser,
 * logging statistics event 10003 for each.
 */
package com.qd.smreader.bookshelf;

import android.content.Intent;
import android.view.View;

import com.qd.miniserver.MiniServerManager;
import com.qd.smreader.R;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.browser.filebrowser.FileBrowser;
import com.qd.smreader.home.ShuCheng;

final class AddBookClickListener implements View.OnClickListener {
    final AddBookDialog owner;
    /** The "+" item of the old shelf, which opens the popup; then owner is null. */
    final AddBookHelper helper;

    AddBookClickListener(AddBookDialog addBookDialog) {
        this.owner = addBookDialog;
        this.helper = null;
    }

    AddBookClickListener(AddBookHelper helper) {
        this.owner = null;
        this.helper = helper;
    }

    @Override
    public final void onClick(View v) {
        // Helper mode returns before owner is used, because owner is null in that mode.
        if (helper != null) {
            AddBookDialog.getInstance(helper.activity).show();
            return;
        }
        // The popup is dismissed before the id switch, so a tap on any other id only closes it.
        if (owner.dialog != null) {
            owner.dialog.dismiss();
        }

        switch (v.getId()) {
            case R.id.add_book_from_shop:
                // 跳转到书城
                StatisticsHelper.onEvent(owner.activity, 10003, "书架+_书城");
                ShuCheng.getInstance().switchTabDelayed(1);
                break;
            case R.id.add_book_from_wifi:
                // 进入同步传书界面
                StatisticsHelper.onEvent(owner.activity, 10003,
                        "书架+_WIFI传书");
                MiniServerManager.getInstance().start(owner.activity, null, -1);
                break;
            case R.id.add_book_from_local:
                StatisticsHelper.onEvent(owner.activity, 10003,
                        "书架+_本地导入");
                Intent localBrowser = new Intent(owner.activity, FileBrowser.class);
                // The local browser is started from the owner's activity with FromAddbook set to
                // true for this entry point.
                localBrowser.putExtra("FromAddbook", true);
                owner.activity.startActivity(localBrowser);
                break;
        }
    }
}
