package com.qd.smreader.listen;

import android.widget.SeekBar;

/**
 * The listen panel's speed bar (progress 0 is speed 1): the new speed is kept and handed to the
 * speech engine.
 */
final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ReaderListenController controller;

    VolumeSeekListener(ReaderListenController controller) {
        this.controller = controller;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int speed = seekBar.getProgress() + 1;
        PlaySettings.setPlaySpeed(speed);
        if (controller.currentPlayer != null) {
            controller.currentPlayer.setSpeed(speed);
        }
    }
}
