/*
 * True flag and no rows, like the other empty configs.
 */
package com.qd.smreader.util.viewconfig;

public class PlugInCenterViewConfig extends BaseViewConfig {

	protected PlugInCenterViewConfig() {
		super(true, new Object[][] {});
	}

}
