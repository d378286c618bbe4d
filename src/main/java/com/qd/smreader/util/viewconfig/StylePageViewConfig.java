package com.qd.smreader.util.viewconfig;

public class StylePageViewConfig extends BaseViewConfig {

	protected StylePageViewConfig() {
		// No rows of its own: applying it skins the whole view tree.
		super(true, new Object[][] {});
	}

}
