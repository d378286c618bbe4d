package com.qd.smreader.util.viewconfig;

public class TypefaceViewConfig extends BaseViewConfig {

	protected TypefaceViewConfig() {
		// Only the title bar rows.
		super(true, new Object[][] {});
	}

}
