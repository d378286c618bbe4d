package com.qd.smreader.util.viewconfig;

public class UserRegisterViewConfig extends BaseViewConfig {

	protected UserRegisterViewConfig() {
		// Only the title bar rows.
		super(true, new Object[][] {});
	}

}
