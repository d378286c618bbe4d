package com.qd.smreader.util.viewconfig;

public class SmsDetailViewConfig extends BaseViewConfig {

	protected SmsDetailViewConfig() {
		// Only the title bar rows.
		super(true, new Object[][] {});
	}

}
