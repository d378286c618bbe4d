package com.qd.smreader.setting.popup.read;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.qd.smreader.R;
import com.qd.smreader.bookread.text.textpanel.ChangeKind;
import com.qd.smreader.bookread.text.textpanel.ZoomController;
import com.qd.smreader.common.ReaderNoteDialog;
import com.qd.smreader.setting.ReaderSettings;
import com.qd.smreader.setting.ReadingStyleFinder;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreader.setting.popup.BasePopup;
import com.qd.smreader.setting.power.SavePower;

/**
 * The reader's settings panel: brightness, font size (with repeat on long press), line spacing,
 * the way pages turn, the background style, and the way to the other settings.
 */
public final class ReadSettingPopup extends BasePopup {
    private static final long HINT_DELAY = 1500L;

    final Activity activity;
    /** The font size in sp, 12 to 60. */
    int fontSize;
    SeekBar brightnessBar;
    View systemBrightButton;
    View selectedLineSpacingView;
    View selectedPageTurnView;
    View selectedStyleView;
    /** The built-in reading styles behind read_style1 to read_style4. */
    final ReaderSettings[] styles = new ReaderSettings[4];
    final SettingManager pageSettings = SettingManager.getInstance();
    final CustomStylePopup customStylePopup;
    /** Set while a font size button is held down. */
    volatile boolean isButtonHeld;
    int tickCount;
    final Handler repeatHandler = new RepeatClickHandler(this);
    private final View bottomBar;
    private final TextView fontSizeView;
    private final TextView percentView;
    private final Runnable hideHint = new Runnable() {
        @Override
        public void run() {
            percentView.setVisibility(View.GONE);
        }
    };

    public ReadSettingPopup(Activity activity, ZoomController controller) {
        super(activity, true, controller);
        this.activity = activity;
        setContentView(R.layout.layout_read_setting);
        customStylePopup = new CustomStylePopup(activity, controller);
        for (int i = 0; i < styles.length; i++) {
            ReaderSettings style = ReaderSettings.load();
            style.setScaleIndent(i);
            style.setFontName(null);
            styles[i] = style;
        }
        bottomBar = findViewById(R.id.bottom_bar);
        ReadSettingClickListener click = new ReadSettingClickListener(this);
        findViewById(R.id.top_bar).setOnClickListener(click);
        findViewById(R.id.btn_minish_brightness).setOnClickListener(click);
        findViewById(R.id.btn_maxish_brightness).setOnClickListener(click);
        systemBrightButton = findViewById(R.id.btn_system_bright);
        systemBrightButton.setOnClickListener(click);
        findViewById(R.id.more_setting).setOnClickListener(click);
        // A press changes the size once and keeps changing it while held.
        LongPressTouchListener longPress = new LongPressTouchListener(this);
        findViewById(R.id.font_sub).setOnTouchListener(longPress);
        findViewById(R.id.font_add).setOnTouchListener(longPress);
        fontSizeView = (TextView) findViewById(R.id.font_size_value);
        percentView = (TextView) findViewById(R.id.percent);
        brightnessBar = (SeekBar) findViewById(R.id.bar_brightness);
        brightnessBar.setMax(255);
        brightnessBar.setProgress(getCurrentBrightness());
        brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    saveBrightness(progress);
                    showBrightness(ReadSettingPopup.this, progress);
                    refreshToastTimer();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        boolean system = SettingManager.getInstance().isSystemBrightness();
        systemBrightButton.setSelected(system);
        setManualControlsEnabled(this, !system);

        LineSpacingClickListener lineSpacing = new LineSpacingClickListener(this);
        int spacing = SettingManager.getInstance().getLineSpacing();
        int[] spacingIds = { R.id.read_height_1, R.id.read_height_2, R.id.read_height_3 };
        int[] spacingValues = { 1, 15, 30 };
        for (int i = 0; i < spacingIds.length; i++) {
            View v = findViewById(spacingIds[i]);
            v.setOnClickListener(lineSpacing);
            if (spacing == spacingValues[i]) {
                v.setSelected(true);
                selectedLineSpacingView = v;
            }
        }
        PageTurnClickListener pageTurn = new PageTurnClickListener(this);
        int[] turnIds = { R.id.page_turn_3d, R.id.page_turn_cover, R.id.page_turn_none };
        int turnMode = SettingManager.getInstance().getTurnPageMode();
        for (int i = 0; i < turnIds.length; i++) {
            View v = findViewById(turnIds[i]);
            v.setOnClickListener(pageTurn);
            if (turnMode == i) {
                v.setSelected(true);
                selectedPageTurnView = v;
            }
        }
        BackgroundStyleClickListener style = new BackgroundStyleClickListener(this);
        int[] styleIds = { R.id.read_style1, R.id.read_style2, R.id.read_style3, R.id.read_style4, R.id.read_style6 };
        for (int id : styleIds) {
            findViewById(id).setOnClickListener(style);
        }
        fontSize = SettingManager.getInstance().getTextSizeLevel() + 12;
        showFontSize();
    }

    @Override
    protected void showMenu() {
        bottomBar.setVisibility(View.VISIBLE);
        bottomBar.startAnimation(getBottomInAnimation());
    }

    @Override
    protected void hideMenu() {
        bottomBar.setVisibility(View.GONE);
        bottomBar.startAnimation(getBottomOutAnimation());
    }

    /** The brightness set now (0..255). */
    int getCurrentBrightness() {
        return SettingManager.getInstance().getBrightness();
    }

    /** Keeps the brightness, in the battery level's slot while power saving is on. */
    static void saveBrightness(int brightness) {
        if (SettingManager.getPowerMode() == SavePower.MODE_SAVING) {
            SavePower power = SavePower.getInstance();
            switch (power.getPowerLevel()) {
                case 1:
                    power.setLevelOneBrightness(brightness);
                    break;
                case 3:
                    power.setLevelThreeBrightness(brightness);
                    break;
                default:
                    power.setDefaultBrightness(brightness);
                    break;
            }
            power.save();
        } else {
            SettingManager.getInstance().setBrightness(brightness);
        }
    }

    /** Sets the brightness on the screen and shows it in percent. */
    static void showBrightness(ReadSettingPopup popup, int brightness) {
        popup.percentView.setText(Math.round(brightness * 100f / 255f) + "%");
        popup.percentView.setVisibility(View.VISIBLE);
        ReaderNoteDialog.applyBrightness(popup.activity, brightness);
    }

    /** Hides the percent hint a moment after the last change. */
    void refreshToastTimer() {
        percentView.removeCallbacks(hideHint);
        percentView.postDelayed(hideHint, HINT_DELAY);
    }

    /** The brightness buttons and bar work only when the brightness is not the system's. */
    static void setManualControlsEnabled(ReadSettingPopup popup, boolean enabled) {
        popup.findViewById(R.id.btn_minish_brightness).setEnabled(enabled);
        popup.findViewById(R.id.btn_maxish_brightness).setEnabled(enabled);
        popup.brightnessBar.setEnabled(enabled);
    }

    /** Shows the font size and keeps it; the page follows once the size stops changing. */
    void updateFontSize() {
        showFontSize();
        SettingManager.getInstance().setTextSizeOffset(fontSize - 24);
        repeatHandler.removeMessages(5);
        repeatHandler.sendEmptyMessageDelayed(5, 300L);
    }

    private void showFontSize() {
        fontSizeView.setText(String.valueOf(fontSize));
    }

    /** Lays the page out again with the new font size. */
    static void applyPendingChange(ReadSettingPopup popup) {
        popup.bookLoader.onSettingChanged(ChangeKind.textSizeChange);
    }

    static void setLineSpacing(ReadSettingPopup popup, int spacing) {
        SettingManager.getInstance().setLineSpacing(spacing);
        popup.bookLoader.onSettingChanged(ChangeKind.lineSpaceChange);
    }

    /** Applies the reading style saved under that name. */
    static void applyStyleByName(ReadSettingPopup popup, String name) {
        ReaderSettings style = ReadingStyleFinder.findStyle(name);
        if (style != null) {
            ReaderSettings.apply(style);
        }
    }

    /** The style changed: screens read the settings again. */
    static void onStyleChanged() {
        SettingManager.reload();
    }
}
