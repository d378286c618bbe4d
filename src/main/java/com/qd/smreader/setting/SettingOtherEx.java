package com.qd.smreader.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.setting.color.TypefaceEntity;
import com.qd.smreader.util.NetChangeSetting;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreaderlib.util.storage.StoragePaths;
import com.welreza.lockview.GestureLockChecker;

import java.io.File;
import java.util.ArrayList;

/**
 * "Settings": fonts and text layout, keeping the screen on, progress display, paging, the cache,
 * the gesture password, night mode, simplified/traditional text, reminders, and resetting all.
 */
public class SettingOtherEx extends BaseActivity {
    private static final int DIALOG_FONT = 1;
    private static final int DIALOG_SCALE_INDENT = 2;
    private static final int DIALOG_SCALE_EMPTY = 3;
    private static final int DIALOG_PARAGRAPH = 4;
    private static final int DIALOG_KEEP_SCREEN_ON = 5;
    private static final int DIALOG_READ_PROGRESS = 6;
    private static final int DIALOG_PUSH_ALARM = 7;
    private static final int DIALOG_PAGING = 8;

    Context context;
    SettingManager settingManager;
    View gesturePasswordCheck;
    View nightModeCheck;
    View fontChangeCheck;
    View netChangeCheck;
    View signAlarmCheck;
    View privateChatAlarmCheck;
    View alwaysTurnNextCheck;
    TextView fontNameView;
    TextView scaleIndentView;
    TextView scaleEmptyView;
    TextView paragraphDistanceView;
    TextView keepScreenOnView;
    TextView readProgressView;
    Dialog typefaceDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        settingManager = SettingManager.getInstance();
        setContentView(R.layout.layout_setting_other);
        ((TextView) findViewById(R.id.name_label)).setText(R.string.settings);
        findViewById(R.id.common_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View.OnClickListener panelListener = new SettingPanelClickListener(this);
        int[] panels = { R.id.panel_font, R.id.panel_scale_indent, R.id.panel_scale_empty,
                R.id.panel_paragraph_distance, R.id.panel_keep_screen_on, R.id.layout_clear_cache,
                R.id.panel_read_progress, R.id.push_alarm_panel, R.id.panel_paging_setting, R.id.about,
                R.id.check_gesturepassward, R.id.check_theme_change, R.id.check_font_change, R.id.check_netChange,
                R.id.checkbox_sign_alarm, R.id.sign_alarm_panel, R.id.checkbox_private_chat_alarm,
                R.id.private_chat_alarm_panel, R.id.check_always_turn_next, R.id.panel_always_turn_next };
        for (int id : panels) {
            findViewById(id).setOnClickListener(panelListener);
        }
        findViewById(R.id.reset_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(SettingOtherEx.this).setMessage(R.string.setting_reset_ask)
                        .setPositiveButton(R.string.common_btn_confirm, new ResetConfirmListener(SettingOtherEx.this))
                        .setNegativeButton(R.string.cancel, null).show();
            }
        });
        gesturePasswordCheck = findViewById(R.id.check_gesturepassward);
        nightModeCheck = findViewById(R.id.check_theme_change);
        fontChangeCheck = findViewById(R.id.check_font_change);
        netChangeCheck = findViewById(R.id.check_netChange);
        signAlarmCheck = findViewById(R.id.checkbox_sign_alarm);
        privateChatAlarmCheck = findViewById(R.id.checkbox_private_chat_alarm);
        alwaysTurnNextCheck = findViewById(R.id.check_always_turn_next);
        fontNameView = (TextView) findViewById(R.id.font_name_value);
        scaleIndentView = (TextView) findViewById(R.id.scale_indent_value);
        scaleEmptyView = (TextView) findViewById(R.id.scale_empty_value);
        paragraphDistanceView = (TextView) findViewById(R.id.paragraph_distance_value);
        keepScreenOnView = (TextView) findViewById(R.id.keep_screen_on_value);
        readProgressView = (TextView) findViewById(R.id.read_progress_text);
        refreshSettings();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A gesture password started but not confirmed leaves the setting off.
        gesturePasswordCheck.setSelected(GestureLockChecker.isLockEnabled());
    }

    /** Shows the stored settings. */
    final void refreshSettings() {
        settingManager = SettingManager.getInstance();
        gesturePasswordCheck.setSelected(GestureLockChecker.isLockEnabled());
        nightModeCheck.setSelected(settingManager.isNightMode());
        fontChangeCheck.setSelected(settingManager.isConvertMode());
        netChangeCheck.setSelected(NetChangeSetting.getInstance().isEnabled());
        signAlarmCheck.setSelected(settingManager.isSignAlarmOn());
        privateChatAlarmCheck.setSelected(settingManager.isPrivateChatAlarmOn());
        alwaysTurnNextCheck.setSelected(settingManager.isTapNextOnly());
        String face = settingManager.getFontFace();
        fontNameView.setText(face == null ? getString(R.string.string_defaule) : face);
        scaleIndentView.setText(label(R.array.scale_indent, R.array.scale_indent_value, String.valueOf(settingManager.getScaleIndent())));
        scaleEmptyView.setText(label(R.array.scale_empty, R.array.scale_empty_value, String.valueOf(settingManager.getScaleEmpty())));
        paragraphDistanceView.setText(label(R.array.paragraph_distance, R.array.paragraph_distance_value,
                String.valueOf(settingManager.getParagraphDistance() / 10f)));
        keepScreenOnView.setText(getResources().getStringArray(R.array.options_keep_screen_on)[
                com.qd.smreader.setting.power.ScreenTimeout.getTimeoutMode()]);
        String[] progress = getResources().getStringArray(R.array.read_progress_value);
        readProgressView.setText(progress[Math.min(settingManager.getReadProgress(), progress.length - 1)]);
    }

    /** The label of the option whose value is the stored one, or the first label. */
    private String label(int labelsRes, int valuesRes, String value) {
        String[] labels = getResources().getStringArray(labelsRes);
        String[] values = getResources().getStringArray(valuesRes);
        for (int i = 0; i < values.length && i < labels.length; i++) {
            if (values[i].equals(value) || (isNumber(values[i]) && isNumber(value)
                    && Float.parseFloat(values[i]) == Float.parseFloat(value))) {
                return labels[i];
            }
        }
        return labels[0];
    }

    private static boolean isNumber(String s) {
        try {
            Float.parseFloat(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        switch (id) {
            case DIALOG_FONT:
                typefaceDialog = createTypefaceDialog();
                return typefaceDialog;
            case DIALOG_SCALE_INDENT:
                return builder.setTitle(R.string.setting_scale_indent)
                        .setItems(R.array.scale_indent, new ScaleIndentDialogListener(this)).create();
            case DIALOG_SCALE_EMPTY:
                return builder.setTitle(R.string.setting_scale_empty)
                        .setItems(R.array.scale_empty, new ScaleEmptyDialogListener(this)).create();
            case DIALOG_PARAGRAPH:
                return builder.setTitle(R.string.setting_paragraph_distance)
                        .setItems(R.array.paragraph_distance, new ParagraphDistanceDialogListener(this)).create();
            case DIALOG_KEEP_SCREEN_ON:
                return builder.setTitle(R.string.setting_keep_screen_on)
                        .setItems(R.array.options_keep_screen_on, new KeepScreenOnDialogListener(this)).create();
            case DIALOG_READ_PROGRESS:
                return builder.setTitle(R.string.setting_read_progress)
                        .setItems(R.array.read_progress_value, new ReadProgressDialogListener(this)).create();
            case DIALOG_PUSH_ALARM:
                return builder.setTitle(R.string.setting_push_alarm)
                        .setMultiChoiceItems(R.array.push_alarm_options,
                                new boolean[] { settingManager.isSignAlarmOn(), settingManager.isPrivateChatAlarmOn() },
                                new DialogInterface.OnMultiChoiceClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which, boolean checked) {
                                        if (which == 0) {
                                            settingManager.setSignAlarmOn(checked);
                                        } else {
                                            settingManager.setPrivateChatAlarmOn(checked);
                                        }
                                        refreshSettings();
                                    }
                                }).setPositiveButton(R.string.common_btn_confirm, null).create();
            case DIALOG_PAGING:
                return builder.setTitle(R.string.setting_paging)
                        .setItems(R.array.paging_options, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                settingManager.setPagingMode(which);
                            }
                        }).create();
            default:
                return super.onCreateDialog(id);
        }
    }

    /** The fonts: the default one, those in the app's "fonts" folder, and a way to add more. */
    private Dialog createTypefaceDialog() {
        ArrayList<TypefaceEntity> fonts = new ArrayList<TypefaceEntity>();
        fonts.add(new TypefaceEntity(getString(R.string.string_defaule), null));
        File[] files = new File(StoragePaths.getFullPath("fonts")).listFiles();
        if (files != null) {
            for (File f : files) {
                String name = f.getName().toLowerCase(java.util.Locale.US);
                if (name.endsWith(".ttf") || name.endsWith(".otf")) {
                    fonts.add(new TypefaceEntity(DisplayUtil.trimExtension(f.getName()), f.getAbsolutePath()));
                }
            }
        }
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        int pad = DisplayUtil.dipToPx(16f);
        for (TypefaceEntity font : fonts) {
            list.addView(row(font.getName(), new TypefaceClickListener(this, font), pad));
        }
        list.addView(row(getString(R.string.setting_font_more), new TypefaceClickListener(this, null), pad));
        return new AlertDialog.Builder(this).setTitle(R.string.setting_font).setView(list).create();
    }

    private TextView row(String text, View.OnClickListener listener, int pad) {
        TextView row = new TextView(this);
        row.setText(text);
        row.setTextSize(16);
        row.setPadding(pad, pad, pad, pad);
        row.setOnClickListener(listener);
        return row;
    }
}
