/*
 * One save-power checkbox with bit 16, under the true flag.
 */
package com.qd.smreader.util.viewconfig;

import com.qd.smreader.R;

public class SavePowerViewConfig extends BaseViewConfig {

	protected SavePowerViewConfig() {
		super(true, new Object[][] { { R.id.checkbox_save_power, 0, 16 } });
	}

}
