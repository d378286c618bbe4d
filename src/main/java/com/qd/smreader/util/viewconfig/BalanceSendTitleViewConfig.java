/*
 * Balance-send title bar: back and send rows use bit 8, title and balance use bit 2, with the
 * false flag.
 */
package com.qd.smreader.util.viewconfig;

import com.qd.smreader.R;

public class BalanceSendTitleViewConfig extends BaseViewConfig {

	protected BalanceSendTitleViewConfig() {
		super(false, new Object[][] { { R.id.tv_back, 0, 8 }, { R.id.tv_send, 0, 8 },
				{ R.id.tv_title, 0, 2 }, { R.id.tv_balance, 0, 2 } });
	}

}
