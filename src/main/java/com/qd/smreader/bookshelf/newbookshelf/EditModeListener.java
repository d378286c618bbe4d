/*
 * Applies the visible side effects of entering or leaving bookshelf edit mode. On entry it pauses
 * panel ads and hides the mission tip; on exit it resumes ads and recomputes the tip. In both
 * directions it swaps the person button for the finish button, hides or shows the message reminder
 * and the edit bar, hides or restores the tab bar through ShuCheng, and turns sliding off for the
 * length of the edit session.
 */
package com.qd.smreader.bookshelf.newbookshelf;

import android.view.View;

import com.qd.smreader.R;
import com.qd.smreader.bookshelf.BookShelfPanel;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.home.ShuCheng;
import com.qd.smreader.util.CacheStore;

final class EditModeListener implements OnEditModeChangeListener {

    final NewBookshelf bookshelf;

    EditModeListener(NewBookshelf bookshelf) {
        this.bookshelf = bookshelf;
    }

    @Override
    public void onEditModeChanged(boolean inEditMode) {
        //当且仅当第一次触发编辑模式时，toast弹框
        if (inEditMode && !(Boolean) CacheStore.get("USERDATA", "bookshelfEditToastShown", false, boolean.class)) {
            ToastUtil.show(R.string.bookshelf_edit_toast);
            CacheStore.put("USERDATA", "bookshelfEditToastShown", true, boolean.class);
        }
        // The panel can be null, so each ad call below checks it first.
        BookShelfPanel panel = bookshelf.bookshelfDataManager.getShelfPanel();
        // Ads pause while editing and resume when editing ends. The mission tip is hidden during
        // editing and recomputed afterwards rather than simply shown again.
        if (inEditMode) {
            if (panel != null) {
                panel.pauseAds();
            }
            if (bookshelf.missionTip != null) {
                bookshelf.missionTip.setVisibility(View.INVISIBLE);
            }
        } else {
            if (panel != null) {
                panel.resumeAds();
            }
            bookshelf.updateMissionTip();
        }
        // The person button and message reminder become INVISIBLE and keep their space, while the
        // finish button and edit layout use GONE when hidden and take no space.
        bookshelf.personBtn.setVisibility(inEditMode ? View.INVISIBLE : View.VISIBLE);
        bookshelf.finishEditBtn
                .setVisibility(inEditMode ? View.VISIBLE : View.GONE);
        bookshelf.messageReminderView
                .setVisibility(inEditMode ? View.INVISIBLE : View.VISIBLE);
        bookshelf.editLayout.setVisibility(inEditMode ? View.VISIBLE : View.GONE);
        ShuCheng.handleTabRequest(bookshelf,
                inEditMode ? View.GONE : View.VISIBLE);
        // Sliding is disabled exactly while editing and re-enabled when edit mode ends.
        ShuCheng.setSlidingEnabledStatic(!inEditMode);

    }
}
