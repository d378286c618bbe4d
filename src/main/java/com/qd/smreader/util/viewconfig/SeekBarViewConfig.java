/*
 * Day and night seek bar rows, both carrying 2048, with no shared title bar.
 */
package com.qd.smreader.util.viewconfig;

import com.qd.smreader.R;

public class SeekBarViewConfig extends BaseViewConfig {

	protected SeekBarViewConfig() {
		super(false, new Object[][] {
				{ R.id.setDaySeekBar, 0, 2048 },
						{ R.id.setNightSeekBar, 0, 2048 } });
	}
}
