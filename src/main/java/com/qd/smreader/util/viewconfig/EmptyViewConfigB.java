package com.qd.smreader.util.viewconfig;

public class EmptyViewConfigB extends BaseViewConfig {

	protected EmptyViewConfigB() {
		// This table lists no views.
		super(true, new Object[][] {});
	}

}
