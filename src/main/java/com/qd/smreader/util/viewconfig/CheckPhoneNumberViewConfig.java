/*
 * The shared title bar plus a btn_next row, so getViewInfos returns four entries.
 */
package com.qd.smreader.util.viewconfig;

import com.qd.smreader.R;

public class CheckPhoneNumberViewConfig extends BaseViewConfig {

	protected CheckPhoneNumberViewConfig() {
		super(true, new Object[][] {
				{ R.id.btn_next, 0, 8 },
		});
	}
}
