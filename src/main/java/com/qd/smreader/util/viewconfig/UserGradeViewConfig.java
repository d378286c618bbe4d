package com.qd.smreader.util.viewconfig;

public class UserGradeViewConfig extends BaseViewConfig {

	protected UserGradeViewConfig() {
		// Only the title bar rows.
		super(true, new Object[][] {});
	}

}
