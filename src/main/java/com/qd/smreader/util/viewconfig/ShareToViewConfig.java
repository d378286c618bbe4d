/*
 * Send-to and tips text rows use bit 2, and the bookstore and sina views use 64, under the true
 * flag.
 */
package com.qd.smreader.util.viewconfig;

import com.qd.smreader.R;

public class ShareToViewConfig extends BaseViewConfig {

	protected ShareToViewConfig() {
		super(true, new Object[][] { { R.id.sendto, 0, 2 }, { R.id.bookstore, 0, 64 },
				{ R.id.sina, 0, 64 }, { R.id.tips, 0, 2 } });
	}

}
