package com.qd.smreader.util.viewconfig;

public class VolumeChangeEvent extends BaseViewConfig {

	protected VolumeChangeEvent() {
		// No rows of its own: applying it skins the whole view tree.
		super(false, new Object[][] {});
	}

}
