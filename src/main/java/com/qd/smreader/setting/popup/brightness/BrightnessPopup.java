/*
 * Shows a brightness popup over the reader with a seek bar, minus and plus buttons, a percent hint
 * and a system-brightness toggle. Each control is wired to a small listener class in this package,
 * and those listeners reach back into the popup's package-private fields. Changes from the bar or
 * the buttons go through showBrightness, which sets the button states, shows the percent, applies
 * the value to the activity window and restarts the one-second hide timer run by HideHintHandler.
 * Values are written by saveBrightness and read back by getCurrentBrightness from the same store:
 * the current power-saving level's slot in saving mode, otherwise the reader settings.
 */
package com.qd.smreader.setting.popup.brightness;

import android.app.Activity;
import android.os.Handler;
import android.view.ActionMode;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.qd.smreader.R;
import com.qd.smreader.bookread.text.textpanel.ZoomController;
import com.qd.smreader.common.ReaderNoteDialog;
import com.qd.smreader.common.view.Button;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.common.view.TextViewHelper;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreader.setting.popup.BasePopup;
import com.qd.smreader.setting.power.SavePower;
import com.qd.smreader.util.viewconfig.SkinManager;

public final class BrightnessPopup extends BasePopup
{

    public BrightnessPopup(Activity activity1, ZoomController zoomcontroller)
    {
        super(activity1, false, zoomcontroller);
        settings = SettingManager.getInstance();
        topBarListener = new TopBarClickListener(this);
        systemBrightListener = new SystemBrightClickListener(this);
        minusListener = new MinusBrightnessClickListener(this);
        hideHandler = new HideHintHandler(this);
        plusListener = new PlusBrightnessClickListener(this);
        seekListener = new BrightnessSeekBarListener(this);
        activity = activity1;
        setContentView(R.layout.layout_oldstyle_bright_popmenu);
        topBar = findViewById(R.id.top_bar);
        topBar.setOnClickListener(new TopBarClickListener(this));
        bottomBar = findViewById(R.id.bottom_bar);
        bottomBar.clearAnimation();
        minusButton = (Button)findViewById(R.id.btn_minish_brightness);
        minusButton.setOnClickListener(minusListener);
        plusButton = (Button)findViewById(R.id.btn_maxish_brightness);
        plusButton.setOnClickListener(plusListener);
        percentView = (TextView)findViewById(R.id.percent);
        systemBrightButton = (ImageView)findViewById(R.id.btn_system_bright);
        systemBrightButton.setOnClickListener(systemBrightListener);
        SkinManager.getInstance().applySkin(systemBrightButton, false);
        brightnessBar = (SeekBar)findViewById(R.id.bar_brightness);
        brightnessBar.setOnSeekBarChangeListener(seekListener);
        toastView = findViewById(R.id.toast);
        // Seeds the bar from the stored value for the current power mode. Setting the progress
        // from code reports fromUser as false, so BrightnessSeekBarListener ignores it and nothing
        // is applied or shown here.
        int i = getCurrentBrightness();
        if (brightnessBar != null)
        {
            brightnessBar.setProgress(i);
        }
    }

    // Updates the button states and the percent hint, then applies the brightness to the window.
    static void showBrightness(BrightnessPopup popup, int brightness)
    {
        // Nothing runs unless both buttons were found in the layout, and that includes applying
        // the brightness to the window.
        if (popup.plusButton != null && popup.minusButton != null)
        {
            // At 0 only minus is disabled, and at 255 only plus. The other button is enabled at
            // each extreme, and a value strictly between them enables both.
            if (brightness <= 0)
            {
                popup.minusButton.setSelected(true);
                popup.minusButton.setEnabled(false);
                popup.plusButton.setSelected(false);
                popup.plusButton.setEnabled(true);
            } else
            if (brightness >= 255)
            {
                popup.plusButton.setSelected(true);
                popup.plusButton.setEnabled(false);
                popup.minusButton.setSelected(false);
                popup.minusButton.setEnabled(true);
            } else
            {
                popup.plusButton.setSelected(false);
                popup.plusButton.setEnabled(true);
                popup.minusButton.setSelected(false);
                popup.minusButton.setEnabled(true);
            }
            popup.toastView.setVisibility(View.VISIBLE);
            TextView textview = popup.percentView;
            // Scales 0..255 to a whole percent by truncating: 128 gives 50.19, shown as 50%, and
            // 255 gives 100%.
            String percent = String.valueOf((int)((double)brightness / 255D * 100D));
            textview.setText((new StringBuilder(percent)).append("%").toString());
            ReaderNoteDialog.applyBrightness(popup.activity, brightness);
            popup.refreshToastTimer();
        }
    }

    /**
     * Enables or disables the bar and both step buttons together, skipping any control not found
     * in the layout. SystemBrightClickListener calls it with false when system brightness is
     * turned on.
     */
    static void setManualControlsEnabled(BrightnessPopup popup, boolean enabled)
    {
        if (popup.brightnessBar != null)
        {
            popup.brightnessBar.setEnabled(enabled);
            TextViewHelper.refreshProgressBar((ProgressBar)popup.brightnessBar);
        }
        if (popup.plusButton != null)
        {
            popup.plusButton.setEnabled(enabled);
        }
        if (popup.minusButton != null)
        {
            popup.minusButton.setEnabled(enabled);
        }
    }

    // Stores the brightness for the current power saving level, or in the reader settings.
    static void saveBrightness(int brightness)
    {
        SettingManager settingmanager = SettingManager.getInstance();
        if (SettingManager.getPowerMode() == SavePower.MODE_SAVING)
        {
            // Levels 1 and 3 have their own slots, while level 0, level 2 and any other level
            // share the default slot. This matches the reads in getCurrentBrightness, so a value
            // saved at a level is the one read back at that level.
            switch (SavePower.getInstance().getPowerLevel())
            {
            case 0:
                SavePower.getInstance().setDefaultBrightness(brightness);
                break;

            case 1:
                SavePower.getInstance().setLevelOneBrightness(brightness);
                break;

            case 3:
                SavePower.getInstance().setLevelThreeBrightness(brightness);
                break;

            default:
                SavePower.getInstance().setDefaultBrightness(brightness);
                break;
            }
            SavePower.getInstance().save();
        } else
        {
            settingmanager.setBrightness(brightness);
        }
    }

    // Hides the percent hint one second after the last change.
    final void refreshToastTimer()
    {
        // Only one hide is kept queued, because a pending 1635 is dropped before a new one is
        // posted. For example, changes at 0 ms and 600 ms hide the hint at 1600 ms, not at 1000
        // ms.
        if (hideHandler.hasMessages(1635))
        {
            hideHandler.removeMessages(1635);
        }
        hideHandler.sendEmptyMessageDelayed(1635, 1000L);
    }

    @Override
    public final ActionMode onWindowStartingActionMode(android.view.ActionMode.Callback callback)
    {
        return null;
    }

    /**
     * Returns the same slot that saveBrightness writes for the current mode and level, so the step
     * buttons always move from the last saved value.
     */
    final int getCurrentBrightness()
    {
        if (SettingManager.getPowerMode() == SavePower.MODE_SAVING)
        {
            switch (SavePower.getInstance().getPowerLevel())
            {
            case 2: // '\002'
            default:
                return SavePower.getInstance().getDefaultBrightness();

            case 0: // '\0'
                return SavePower.getInstance().getDefaultBrightness();

            case 1: // '\001'
                return SavePower.getInstance().getLevelOneBrightness();

            case 3: // '\003'
                return SavePower.getInstance().getLevelThreeBrightness();
            }
        } else
        {
            return settings.getBrightness();
        }
    }

    /**
     * Makes the bottom bar visible before starting the show animation. The attached listener only
     * clears the bar's animation if the animation repeats.
     */
    @Override
    protected final void showPanel()
    {
        bottomBar.setVisibility(View.VISIBLE);
        Animation animation = getShowAnimation();
        animation.setAnimationListener(new FadeOutAnimationListener(this, bottomBar));
        bottomBar.startAnimation(animation);
    }

    /**
     * Sets the bar to GONE, then starts the hide animation with the same kind of listener as
     * showPanel.
     */
    @Override
    protected final void hidePanel()
    {
        bottomBar.setVisibility(View.GONE);
        Animation animation = getHideAnimation();
        animation.setAnimationListener(new FadeOutAnimationListener(this, bottomBar));
        bottomBar.startAnimation(animation);
    }

    @Override
    public final void onActionModeFinished(ActionMode actionmode)
    {
    }

    @Override
    public final void onActionModeStarted(ActionMode actionmode)
    {
    }

    public static boolean isShowing = false;
    /**
     * The package-private fields are read and changed by the listener and handler classes in this
     * package.
     */
    Activity activity;
    Button minusButton;
    Button plusButton;
    TextView percentView;
    ImageView systemBrightButton;
    SeekBar brightnessBar;
    View toastView;
    private SettingManager settings;
    private View topBar;
    private View bottomBar;
    private TopBarClickListener topBarListener;
    android.view.View.OnClickListener systemBrightListener;
    private android.view.View.OnClickListener minusListener;
    /**
     * Receives message 1635 posted by refreshToastTimer and hides toastView.
     */
    private Handler hideHandler;
    private android.view.View.OnClickListener plusListener;
    private android.widget.SeekBar.OnSeekBarChangeListener seekListener;

}
