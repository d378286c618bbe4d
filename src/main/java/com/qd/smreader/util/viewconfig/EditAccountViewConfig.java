/*
 * The shared title bar plus a single complete row with value 8.
 */
package com.qd.smreader.util.viewconfig;

import com.qd.smreader.R;

public class EditAccountViewConfig extends BaseViewConfig {

	protected EditAccountViewConfig() {
		super(true, new Object[][] { { R.id.complete, 0, 8 } });
	}
}
