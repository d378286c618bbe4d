package com.qd.smreader.util.viewconfig;

public class TextViewerViewConfig extends BaseViewConfig {

	protected TextViewerViewConfig() {
		// No rows: the whole screen is skinned.
		super(false, new Object[][] {});
	}

}
