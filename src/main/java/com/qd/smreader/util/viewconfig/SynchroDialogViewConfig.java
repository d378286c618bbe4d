package com.qd.smreader.util.viewconfig;

public class SynchroDialogViewConfig extends BaseViewConfig {

	protected SynchroDialogViewConfig() {
		// No rows: the whole screen is skinned.
		super(false, new Object[][] {});
	}

}
