/*
 * One confirm button row with bit 8, under the true flag.
 */
package com.qd.smreader.util.viewconfig;

import com.qd.smreader.R;

public class ConfirmViewConfig extends BaseViewConfig {

	protected ConfirmViewConfig() {
		super(true, new Object[][] { { R.id.btn_confirm, 0, 8 } });
	}

}
