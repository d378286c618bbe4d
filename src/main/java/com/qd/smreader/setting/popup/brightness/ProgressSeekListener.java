/*
 * Moves the reading position from the percent seek bar, whose 0 to 1000 range holds tenths of a
 * percent.
 */
package com.qd.smreader.setting.popup.brightness;

import android.view.View;
import android.widget.SeekBar;

import com.qd.smreader.R;

final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
	final ReadMenuPopup outer;

	 ProgressSeekListener(ReadMenuPopup readMenuPopup) {
		outer = readMenuPopup;
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		// The jump happens only on release: progress 537 passes 0.537, and the jump button then
		// offers the way back.
		outer.bookLoader.jumpToPercent(seekBar.getProgress() / 1000.0f);
		outer.setJumpState(JumpState.enableJumpPrev);
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// While dragging, only the label changes: 537 shows as "53.7%", and false leaves the bar
		// untouched.
		outer.setProgress(seekBar.getProgress() / 10.0f, false);

		// showMenu hides this layout, so it appears only once the bar moves.
		outer.bottomBar.findViewById(R.id.b_menu_progress_layout).setVisibility(View.VISIBLE);
		
	}
}
