package com.qd.smreader.util.viewconfig;

public class SynchroShelfViewConfig extends BaseViewConfig {

	protected SynchroShelfViewConfig() {
		// Only the title bar rows.
		super(true, new Object[][] {});
	}

}
