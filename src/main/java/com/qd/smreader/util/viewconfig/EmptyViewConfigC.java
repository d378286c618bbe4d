package com.qd.smreader.util.viewconfig;

public class EmptyViewConfigC extends BaseViewConfig {

	protected EmptyViewConfigC() {
		// This table lists no views.
		super(true, new Object[][] {});
	}

}
