/*
 * Turn and speak choose labels, both with bit 2, under the true flag.
 */
package com.qd.smreader.util.viewconfig;

import com.qd.smreader.R;

public class TurnSpeakChooseViewConfig extends BaseViewConfig {

	protected TurnSpeakChooseViewConfig() {
		super(true, new Object[][] { { R.id.turn_choose_label, 0, 2 },
				{ R.id.speek_choose_label, 0, 2 } });
	}

}
