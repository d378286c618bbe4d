package com.qd.smreader.util.viewconfig;

public class ListenVolumeViewConfig extends BaseViewConfig {

	protected ListenVolumeViewConfig() {
		// No rows of its own: applying it skins the whole view tree.
		super(false, new Object[][] {});
	}

}
