/*
 * Runs when a guide tip popup closes. If the owner activity is a NewBookshelf, it turns sliding
 * back on after the ShuCheng.setSlidingEnabledStatic(false) call made in GuideTipPopup.showTip.
 */
package com.qd.smreader.home;

import android.app.Activity;
import android.widget.PopupWindow;

import com.qd.smreader.bookshelf.newbookshelf.NewBookshelf;

final class GuideTipDismissListener implements PopupWindow.OnDismissListener {

    final GuideTipPopup owner;

    GuideTipDismissListener(GuideTipPopup owner) {

        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        Activity activity = owner.activity;
        if (activity instanceof NewBookshelf) {
            ShuCheng.setSlidingEnabledStatic(true);
        }
        if (owner.callback != null) {
        }
    }
}
