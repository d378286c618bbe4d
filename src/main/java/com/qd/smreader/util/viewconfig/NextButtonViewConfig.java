/*
 * A single next button with bit 8, under the true flag.
 */
package com.qd.smreader.util.viewconfig;

import com.qd.smreader.R;

public class NextButtonViewConfig extends BaseViewConfig {

	protected NextButtonViewConfig() {
		super(true, new Object[][] { { R.id.btn_next, 0, 8 } });
	}

}
