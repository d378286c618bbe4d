package com.qd.smreader.setting;

import android.view.View;

import com.qd.smreader.R;
import com.qd.smreader.bookread.text.textpanel.PanelDrawHelper;
import com.qd.smreader.bookread.text.textpanel.TextDraw;

/**
 * Each toggle on this screen has a check box and a surrounding row sharing one case, so tapping
 * either one flips the same setting.
 */
final class ReadUiClickListener implements View.OnClickListener {

    final SettingReadUIActivity owner;

    ReadUiClickListener(SettingReadUIActivity paramSettingReadUIActivity) {
        this.owner = paramSettingReadUIActivity;
    }

    @Override
    public final void onClick(View paramView) {
        switch (paramView.getId()) {
            default:
                break;
            case R.id.common_back:
                this.owner.finish();
                break;
            case R.id.screen_checkbox:
            case R.id.screen_control:
                // The toggle state comes from the check box view; if that view is absent, nothing
                // is changed.
                View localCheckBox1 = this.owner.findViewById(R.id.screen_checkbox);
                if (localCheckBox1 != null) {
                    boolean bool3 = localCheckBox1.isSelected();
                    boolean bool4 = true;
                    if (bool3) {

                        bool4 = false;
                    }
                    localCheckBox1.setSelected(bool4);
                    SettingManager.getInstance().setFullScreen(bool4);
                    View stateView = this.owner.findViewById(R.id.state_bar);
                    if (stateView != null) {
                        // Visibility is read back from
                        // SettingManager, and the status bar preview hides in full screen, the
                        // inverse of the other two toggles.
                        int j = View.GONE;
                        if (!SettingManager.getInstance().isFullScreen()) {
                            j = View.VISIBLE;
                        }
                        stateView.setVisibility(j);
                    }
                }
                break;
            case R.id.chapter_name_checkbox:
            case R.id.chapter_name_control:
                View localCheckBox2 = this.owner.findViewById(R.id.chapter_name_checkbox);
                if (localCheckBox2 != null) {
                    boolean bool1 = localCheckBox2.isSelected();
                    boolean bool2 = true;
                    if (bool1) {
                        bool2 = false;
                    }
                    localCheckBox2.setSelected(bool2);
                    SettingManager.getInstance().setShowChapterName(bool2);
                    View stateView = this.owner.findViewById(R.id.chapter_name);
                    if (stateView != null) {
                        int j = View.GONE;
                        if (SettingManager.getInstance().isShowChapterName()) {
                            j = View.VISIBLE;
                        }
                        stateView.setVisibility(j);
                    }
                }
                break;
            case R.id.read_detail_checkbox:
            case R.id.read_detail_control:
                View localCheckBox3 = this.owner.findViewById(R.id.read_detail_checkbox);
                if (localCheckBox3 != null) {
                    boolean bool1 = localCheckBox3.isSelected();
                    boolean bool2 = true;
                    if (bool1) {
                        bool2 = false;
                    }
                    localCheckBox3.setSelected(bool2);
                    SettingManager.getInstance().setShowReadDetail(bool2);
                    View stateView = this.owner.findViewById(R.id.read_detail);
                    if (stateView != null) {
                        int j = View.GONE;
                        if (SettingManager.getInstance().isShowReadDetail()) {
                            j = View.VISIBLE;
                        }
                        stateView.setVisibility(j);
                    }
                }
                // This runs after the toggle, even when the check box is missing, so the static
                // TextDraw.detailHeight is recomputed from the current state.
                TextDraw.detailHeight = PanelDrawHelper.getDetailHeight();
                break;
        }

    }
}
