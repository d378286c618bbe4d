/*
 * Configures the shared title bar plus a btn_login row whose third value is 8.
 */
package com.qd.smreader.util.viewconfig;

import com.qd.smreader.R;

public class Account91LoginViewConfig extends BaseViewConfig {

	protected Account91LoginViewConfig() {
		super(true, new Object[][] {{ R.id.btn_login, 0, 8 }
		});
	}
}
