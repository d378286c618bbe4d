/*
 * A single listen-goto button with bit 8, under the false flag.
 */
package com.qd.smreader.util.viewconfig;

import com.qd.smreader.R;

public class ListenGotoViewConfig extends BaseViewConfig {

	protected ListenGotoViewConfig() {
		super(false, new Object[][] { { R.id.btn_listen_goto, 0, 8 } });
	}

}
