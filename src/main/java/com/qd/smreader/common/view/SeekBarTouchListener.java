/*
 * Touch listener that calls TextViewHelper.refreshProgressBar when a touch lands within half a
 * thumb width of either end of the bar. It returns false so the bar still handles the event
 * normally.
 */
package com.qd.smreader.common.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.qd.smreader.R;
import com.qd.smreader.common.BitmapUtil;

final class SeekBarTouchListener implements View.OnTouchListener {
	private final SeekBar seekBar;
	private int thumbHalfWidth;

	SeekBarTouchListener(SeekBar tableView) {
		this.seekBar = tableView;
		thumbHalfWidth = BitmapUtil.getResourceSize(R.drawable.thumb).width >> 1;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		int pos = (int) event.getX();
		int width = this.seekBar.getWidth();
		// E.g. with a 40 px thumb on a 300 px bar, x below 20 or above 280 triggers the refresh.
		if (pos < thumbHalfWidth || pos > width - thumbHalfWidth) {
			TextViewHelper.refreshProgressBar((ProgressBar) seekBar);
		}
		return false;
	}
}
