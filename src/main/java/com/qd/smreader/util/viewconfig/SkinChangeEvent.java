package com.qd.smreader.util.viewconfig;

public class SkinChangeEvent extends BaseViewConfig {

	protected SkinChangeEvent() {
		// No rows of its own: applying it skins the whole view tree.
		super(true, new Object[][] {});
	}

}
