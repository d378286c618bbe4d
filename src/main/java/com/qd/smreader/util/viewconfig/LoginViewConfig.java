/*
 * One login button row with bit 8, under the true flag.
 */
package com.qd.smreader.util.viewconfig;

import com.qd.smreader.R;

public class LoginViewConfig extends BaseViewConfig {

	protected LoginViewConfig() {
		super(true, new Object[][] { { R.id.btn_login, 0, 8 } });
	}

}
