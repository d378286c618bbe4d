/*
 * Turns seek bar movement into live brightness changes and saves the value only when the drag
 * ends. Only user-made progress changes are acted on, so setProgress calls from the step buttons
 * and the popup constructor do not loop back here.
 */
package com.qd.smreader.setting.popup.brightness;

import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import com.qd.smreader.common.ReaderNoteDialog;
import com.qd.smreader.common.view.TextView;

final class BrightnessSeekBarListener
    implements android.widget.SeekBar.OnSeekBarChangeListener
{

    BrightnessSeekBarListener(BrightnessPopup brightnesspopup)
    {
        brightnessPopup = brightnesspopup;
    }

    @Override
    public final void onProgressChanged(SeekBar seekbar, int i, boolean flag)
    {
        // Each step applies the value to the window at once. showBrightness then updates the
        // buttons, the hint text and the hide timer.
        if (flag)
        {
            Log.e("percent", Integer.toString(i));
            ReaderNoteDialog.applyBrightness(brightnessPopup.activity, i);
            brightnessPopup.toastView.setVisibility(View.VISIBLE);
            TextView textview = brightnessPopup.percentView;
            String percent = String.valueOf((int)((double)i / 255D * 100D));
            textview.setText((new StringBuilder(percent)).append("%").toString());
            BrightnessPopup.showBrightness(brightnessPopup, i);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar)
    {
    }

    /**
     * Persists only on release, so a drag writes the settings once. The hint is hidden right away
     * instead of waiting for the timer.
     */
    @Override
    public final void onStopTrackingTouch(SeekBar seekbar)
    {
        BrightnessPopup.saveBrightness(seekbar.getProgress());
        brightnessPopup.toastView.setVisibility(View.INVISIBLE);
    }

    final BrightnessPopup brightnessPopup;
}
