package com.qd.smreader.util.viewconfig;

public class SidebarViewConfig extends BaseViewConfig {

	protected SidebarViewConfig() {
		// No rows: the whole screen is skinned.
		super(false, new Object[][] {});
	}

}
