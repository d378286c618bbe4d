package com.qd.smreader.util.viewconfig;

public class ShuChengViewConfig extends BaseViewConfig {

	protected ShuChengViewConfig() {
		// No rows: the whole screen is skinned.
		super(false, new Object[][] {});
	}

}
