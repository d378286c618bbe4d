/*
 * Empty row table under the true flag.
 */
package com.qd.smreader.util.viewconfig;

public class PyhDetailViewConfig extends BaseViewConfig {

	protected PyhDetailViewConfig() {
		super(true, new Object[][] {});
	}

}
