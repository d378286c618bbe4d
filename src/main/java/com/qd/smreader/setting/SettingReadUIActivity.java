package com.qd.smreader.setting;

import android.os.Bundle;
import android.view.View;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;

/**
 * "Reading screen": full screen, the chapter name and the time/battery line of the reader, each
 * with a preview of the page's top and bottom.
 */
public class SettingReadUIActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_setting_read_ui);
        View.OnClickListener listener = new ReadUiClickListener(this);
        int[] ids = { R.id.common_back, R.id.screen_checkbox, R.id.screen_control, R.id.chapter_name_checkbox,
                R.id.chapter_name_control, R.id.read_detail_checkbox, R.id.read_detail_control };
        for (int id : ids) {
            findViewById(id).setOnClickListener(listener);
        }
        SettingManager settings = SettingManager.getInstance();
        findViewById(R.id.screen_checkbox).setSelected(settings.isFullScreen());
        findViewById(R.id.chapter_name_checkbox).setSelected(settings.isShowChapterName());
        findViewById(R.id.read_detail_checkbox).setSelected(settings.isShowReadDetail());
        View preview = findViewById(R.id.read_ui_preview);
        preview.getViewTreeObserver().addOnGlobalLayoutListener(new ReadUiLayoutListener(this, preview));
    }

    /** Shows the preview item for the setting it stands for, fitted to the preview's width. */
    final void toggleItem(View item, int width) {
        if (item == null) {
            return;
        }
        SettingManager settings = SettingManager.getInstance();
        boolean shown;
        int id = item.getId();
        if (id == R.id.state_bar) {
            shown = !settings.isFullScreen();
        } else if (id == R.id.chapter_name) {
            shown = settings.isShowChapterName();
        } else {
            shown = settings.isShowReadDetail();
        }
        item.getLayoutParams().width = width;
        item.setVisibility(shown ? View.VISIBLE : View.GONE);
        item.requestLayout();
    }
}
