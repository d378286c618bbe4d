/*
 * Looks up the reader's top bar, search panel and menu views once from the activity's layout and
 * offers two refresh steps. applySettingChanges compares the setting value from SettingManager
 * with the last one seen and refreshes settings only when they differ. applyListenVolumeBackground
 * restyles the listen-volume panel's seek bar, divider lines and skin, and does nothing when that
 * panel is not in the layout.
 */
package com.qd.smreader.bookread.text;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.qd.smreader.ApplicationInit;
import com.qd.smreader.R;
import com.qd.smreader.common.ResourceHelper;
import com.qd.smreader.common.view.Button;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreader.util.viewconfig.ListenVolumeViewConfig;
import com.qd.smreader.util.viewconfig.SkinManager;

public final class TextReaderViewHolder {

    private Activity activity;
    /**
     * 顶部bar
     */
    private View topBar;
    /**
     * 顶部退出
     */
    private TextView backButton;
    /**
     * 顶部书签
     */
    private ImageView bookmarkIcon;
    /**
     * 顶部目录
     */
    private ImageView contentIcon;

    private TextView nameLabel;

    private View searchPanel;

    private EditText keywordText;

    private Button searchStartButton;

    private View mainMenu;

    private View menuDividerHorizontal;

    private ImageView rightButton;

    /**
     * Last setting value seen by applySettingChanges; it is -1 before the first call.
     */
    private int cachedSettingValue = -1;

    private int currentIndex = -1;

    private int selectedIndex = -1;

    /**
     * Must be built after the activity's content view is set, because each findViewById here runs
     * only once and its result is kept; a view missing from the layout is stored as null.
     */
    public TextReaderViewHolder(Activity activity) {
        this.activity = activity;
        topBar = this.activity.findViewById(R.id.topBar);
        backButton = (TextView)this.activity.findViewById(R.id.top_back);
        bookmarkIcon = (ImageView)this.activity.findViewById(R.id.txt_bookmark);
        contentIcon = (ImageView)this.activity.findViewById(R.id.txt_content);
        nameLabel = (TextView)this.activity.findViewById(R.id.name_label);
        searchPanel = this.activity.findViewById(R.id.search_panel);
        keywordText = (EditText)this.activity.findViewById(R.id.keyword_text);
        searchStartButton = (Button)this.activity.findViewById(R.id.search_start_button);
        mainMenu = this.activity.findViewById(R.id.main_menu);
        menuDividerHorizontal = this.activity.findViewById(R.id.menu_divider_horizontal);
        rightButton = (ImageView)this.activity.findViewById(R.id.btn_right);
    }

    /**
     * 判断设置是否修改过
     */
    public final boolean applySettingChanges() {
        boolean needChange = false;
        // Example: with -1 cached and a current value of 3, the call returns true and refreshes; a
        // second call while 3 is still current returns false and skips the refresh.
        if (cachedSettingValue != SettingManager.getInstance().getSettingValue()) {
            cachedSettingValue = SettingManager.getInstance().getSettingValue();
            needChange = true;
        }

        if (needChange) {
            SettingManager.getInstance().refreshSettings();
        }
        return needChange;
    }

    /**
     * 更新听书音量调节背景
     */
    public final void applyListenVolumeBackground() {
        // The panel's presence gates all the styling below, so layouts without it are left
        // untouched.
        View linearLayout = activity.findViewById(R.id.LinearLayoutListener);
        if (linearLayout != null) {
            ResourceHelper.applySeekBarStyle((SeekBar)activity.findViewById(R.id.listen_volume_seekBar));

            int resId = ResourceHelper.getResourceId("drawable", "menu_bottom_repeat_driver_horizontal", 0);
            // Divider views are found by the resource names line_1 to line_10. getIdentifier
            // returns 0 for a name the package does not define, and such ids, like views absent
            // from this layout, are skipped.
            for (int i = 1; i <= 10; i++) {
                int id = ApplicationInit.appContext.getResources().getIdentifier("line_" + i, "id",
                        ApplicationInit.appContext.getPackageName());
                if (id != 0) {
                    View dialorgLineHView = activity.findViewById(id);
                    if (dialorgLineHView != null) {
                        dialorgLineHView.setBackgroundResource(resId);
                    }
                }
            }

            SkinManager.getInstance().applySkin(ListenVolumeViewConfig.class, activity);
        }
    }
}
