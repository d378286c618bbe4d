/*
 * Same views as the balance-send title plus a user-name row. Send uses 10, which is bits 8 and 2.
 */
package com.qd.smreader.util.viewconfig;

import com.qd.smreader.R;

public class BalanceSendViewConfig extends BaseViewConfig {

	protected BalanceSendViewConfig() {
		super(false, new Object[][] { { R.id.tv_back, 0, 8 }, { R.id.tv_title, 0, 2 },
				{ R.id.tv_send, 0, 10 }, { R.id.tv_balance, 0, 2 }, { R.id.tv_userName, 0, 2 } });
	}

}
