package com.qd.smreader.util.viewconfig;

public class PopupSkin extends BaseViewConfig {

	protected PopupSkin() {
		// No rows of its own: applying it skins the whole view tree.
		super(false, new Object[][] {});
	}

}
