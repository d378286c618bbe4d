/*
 * Back and right views carry bit 8 and the name label bit 2, under the false flag.
 */
package com.qd.smreader.util.viewconfig;

import com.qd.smreader.R;

public class CommonNameViewConfig extends BaseViewConfig {

	protected CommonNameViewConfig() {
		super(false, new Object[][] { { R.id.common_back, 0, 8 }, { R.id.name_label, 0, 2 },
				{ R.id.right_view, 0, 8 } });
	}

}
