package com.qd.smreader.util.viewconfig;

public class EmptyViewConfigD extends BaseViewConfig {

	protected EmptyViewConfigD() {
		// This table lists no views.
		super(true, new Object[][] {});
	}

}
