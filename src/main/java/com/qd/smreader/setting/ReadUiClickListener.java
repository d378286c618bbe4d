/*
 * Handles clicks on SettingReadUIActivity's reading-layout screen. Back finishes the activity, and
 * three id pairs (a checkbox and its row control) each flip one display option. Each toggle
 * inverts the checkbox's selected state and writes it to the SettingManager singleton. It then
 * shows or hides the matching preview view from the value read back. After that toggle is stored,
 * the read-detail case also recomputes TextDraw.detailHeight from PanelDrawHelper.
 */
package com.qd.smreader.setting;

import android.view.View;

import com.qd.smreader.R;
import com.qd.smreader.bookread.text.textpanel.PanelDrawHelper;
import com.qd.smreader.bookread.text.textpanel.TextDraw;

final class ReadUiClickListener implements View.OnClickListener {

    final SettingReadUIActivity owner;

    ReadUiClickListener(SettingReadUIActivity paramSettingReadUIActivity) {
        this.owner = paramSettingReadUIActivity;
    }

    @Override
    public final void onClick(View paramView) {
        // Ids not listed fall to default and do nothing.
        switch (paramView.getId()) {
            default:
                break;
            case R.id.common_back:
                this.owner.finish();
                break;
            // The checkbox and its row share one case body and both look the checkbox up by id, so
            // tapping either has the same effect.
            case R.id.screen_checkbox:
            case R.id.screen_control:
                View fullScreenBox = this.owner.findViewById(R.id.screen_checkbox);
                // If the checkbox is not in the layout, neither the setting nor the preview
                // changes.
                if (fullScreenBox != null) {
                    // The new state is the inverse of the checkbox. For example, a selected box
                    // becomes unselected and setFullScreen(false) is stored.
                    boolean wasSelected = fullScreenBox.isSelected();
                    boolean selected = true;
                    if (wasSelected) {

                        selected = false;
                    }
                    fullScreenBox.setSelected(selected);
                    SettingManager.getInstance().setFullScreen(selected);
                    View stateView = this.owner.findViewById(R.id.state_bar);
                    if (stateView != null) {
                        // Visibility is read back from
                        // SettingManager, and the status bar preview hides in full screen, the
                        // inverse of the other two toggles.
                        int visibility = View.GONE;
                        if (!SettingManager.getInstance().isFullScreen()) {
                            visibility = View.VISIBLE;
                        }
                        stateView.setVisibility(visibility);
                    }
                }
                break;
            case R.id.chapter_name_checkbox:
            case R.id.chapter_name_control:
                // Same pattern as full screen, but the chapter-name preview is visible when the
                // setting is on, mirroring the checkbox.
                View chapterNameBox = this.owner.findViewById(R.id.chapter_name_checkbox);
                if (chapterNameBox != null) {
                    boolean wasSelected = chapterNameBox.isSelected();
                    boolean selected = true;
                    if (wasSelected) {
                        selected = false;
                    }
                    chapterNameBox.setSelected(selected);
                    SettingManager.getInstance().setShowChapterName(selected);
                    View stateView = this.owner.findViewById(R.id.chapter_name);
                    if (stateView != null) {
                        int visibility = View.GONE;
                        if (SettingManager.getInstance().isShowChapterName()) {
                            visibility = View.VISIBLE;
                        }
                        stateView.setVisibility(visibility);
                    }
                }
                break;
            case R.id.read_detail_checkbox:
            case R.id.read_detail_control:
                // Same pattern again: the read-detail preview follows the stored setting directly.
                View readDetailBox = this.owner.findViewById(R.id.read_detail_checkbox);
                if (readDetailBox != null) {
                    boolean wasSelected = readDetailBox.isSelected();
                    boolean selected = true;
                    if (wasSelected) {
                        selected = false;
                    }
                    readDetailBox.setSelected(selected);
                    SettingManager.getInstance().setShowReadDetail(selected);
                    View stateView = this.owner.findViewById(R.id.read_detail);
                    if (stateView != null) {
                        int visibility = View.GONE;
                        if (SettingManager.getInstance().isShowReadDetail()) {
                            visibility = View.VISIBLE;
                        }
                        stateView.setVisibility(visibility);
                    }
                }
                // This runs outside the null check, so detailHeight is recomputed even when the
                // checkbox view is missing.
                TextDraw.detailHeight = PanelDrawHelper.getDetailHeight();
                break;
        }

    }
}
