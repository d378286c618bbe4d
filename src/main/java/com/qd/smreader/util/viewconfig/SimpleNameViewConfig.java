/*
 * Back view with bit 8 and name label with bit 2, under the false flag.
 */
package com.qd.smreader.util.viewconfig;

import com.qd.smreader.R;

public class SimpleNameViewConfig extends BaseViewConfig {

	protected SimpleNameViewConfig() {
		super(false, new Object[][] { { R.id.common_back, 0, 8 }, { R.id.name_label, 0, 2 } });
	}

}
