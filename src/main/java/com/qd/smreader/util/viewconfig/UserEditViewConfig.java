package com.qd.smreader.util.viewconfig;

public class UserEditViewConfig extends BaseViewConfig {

	protected UserEditViewConfig() {
		// Only the title bar rows.
		super(true, new Object[][] {});
	}

}
