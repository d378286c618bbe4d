/*
 * Seek player: backward and forward buttons use bit 64, percent text uses 2, and the seek bar uses
 * 2048.
 */
package com.qd.smreader.util.viewconfig;

import com.qd.smreader.R;

public class SeekPlayerViewConfig extends BaseViewConfig {

	protected SeekPlayerViewConfig() {
		super(false, new Object[][] { { R.id.button_backwark, 0, 64 },
				{ R.id.tv_percent, 0, 2 }, { R.id.button_forware, 0, 64 },
				{ R.id.seek, 0, 2048 } });
	}

}
