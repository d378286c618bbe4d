package com.qd.smreader.util.viewconfig;

public class SynopsisViewConfig extends BaseViewConfig {

	protected SynopsisViewConfig() {
		// Only the title bar rows.
		super(true, new Object[][] {});
	}

}
