package com.qd.smreader.bookshelf;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.qd.smreader.R;
import com.qd.smreader.bookshelf.synchro.SyncManager;
import com.qd.smreader.util.ScreenUtil;
import com.qd.smreader.util.viewconfig.SkinManager;

/**
 * The sync label beside the account button of the old shelf: "syncing" while the shelf syncs with
 * the account.
 */
final class SyncHelper {
    final BookShelfActivity activity;

    SyncHelper(BookShelfActivity activity) {
        this.activity = activity;
        update();
    }

    /** The label shows while the shelf syncs with the account. */
    void update() {
        if (activity.syncLabel == null && activity.syncPanel != null) {
            activity.syncLabel = new SyncLabelView(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            params.leftMargin = ScreenUtil.dipToPx(44.0F);
            activity.syncPanel.addView(activity.syncLabel, params);
        }
        if (activity.syncLabel != null) {
            activity.syncLabel.setText(R.string.syn_waitting, false);
            activity.syncLabel.setVisibility(SyncManager.isRunning() ? View.VISIBLE : View.GONE);
        }
    }

    void applySkin() {
        update();
        SkinManager.getInstance().applySkin(activity.syncLabel);
    }

    void release() {
        if (activity.syncLabel != null && activity.syncPanel != null) {
            activity.syncPanel.removeView(activity.syncLabel);
        }
        activity.syncLabel = null;
    }
}
