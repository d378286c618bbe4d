package com.qd.smreader.util.viewconfig;

public class UserLoginViewConfig extends BaseViewConfig {

	protected UserLoginViewConfig() {
		// Only the title bar rows.
		super(true, new Object[][] {});
	}

}
