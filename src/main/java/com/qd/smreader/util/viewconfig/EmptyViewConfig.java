/*
 * Passes the true flag and an empty row table.
 */
package com.qd.smreader.util.viewconfig;

public class EmptyViewConfig extends BaseViewConfig {

	protected EmptyViewConfig() {
		super(true, new Object[][] {});
	}

}
