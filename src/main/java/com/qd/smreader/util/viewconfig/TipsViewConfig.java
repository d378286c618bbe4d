/*
 * One tips row with bit 2, under the true flag.
 */
package com.qd.smreader.util.viewconfig;

import com.qd.smreader.R;

public class TipsViewConfig extends BaseViewConfig {

	protected TipsViewConfig() {
		super(true, new Object[][] { { R.id.tips, 0, 2 } });
	}

}
