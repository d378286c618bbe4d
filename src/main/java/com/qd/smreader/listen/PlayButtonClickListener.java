/*
 * Starts, pauses or resumes reading aloud when the listen panel's play button is tapped, chosen by
 * the current player's state from getSpeed: 0 or 3 start, 1 pauses and 2 resumes. Starting needs
 * an active player; otherwise the panel's switch dialog opens.
 */
package com.qd.smreader.listen;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;

import com.qd.smreader.setting.SettingManager;

final class PlayButtonClickListener implements View.OnClickListener {

	final ReaderListenController panel;

    PlayButtonClickListener(ReaderListenController panel) {
        this.panel = panel;
    }

    public final void onClick(View view) {
        AudioManager am = (AudioManager) panel.activity.getSystemService(Context.AUDIO_SERVICE);
        switch(panel.currentPlayer.getSpeed()) {
        case 0:
        case 3:
            // An inactive player opens the switch dialog, and nothing starts on this tap.
            if (!ReaderListenController.isPlayerActive(panel.currentPlayer)) {
                panel.showSwitchDialog(panel.currentPlayer);
                break;
            }
            // drop the fractional part of the text position before reading starts
            if (SettingManager.getInstance().getReadMode() == 0 && !panel.textDraw.isScrollAligned()) {
                panel.textDraw.setScrollPosition((float) (int) panel.textDraw.getScrollPosition());
            }
            // Reading starts from readPosition, then the panel refreshes and hides.
            panel.startReading(true, panel.readPosition);
            panel.panel.refresh();
            panel.hidePanel();
            break;
        case 1:
            panel.pausePlayer();
            break;
        case 2:
            // If other audio is already playing, the panel's onMusicActive handles it and the
            // player is not resumed.
            if (am.isMusicActive()) {
                panel.panel.onMusicActive();
                break;
            }
            if (panel.currentPlayer != null) {
                panel.currentPlayer.resume();
            }
            panel.hidePanel();
            break;
        default:
            break;
        }
    }
    

}
