/*
 * Passes the true flag with no view rows.
 */
package com.qd.smreader.util.viewconfig;

public class MetaDetailViewConfig extends BaseViewConfig {

	protected MetaDetailViewConfig() {
		super(true, new Object[][] {});
	}

}
