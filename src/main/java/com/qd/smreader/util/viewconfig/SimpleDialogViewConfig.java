/*
 * The shared title bar plus title, one_button and button_yes rows, giving six entries from
 * getViewInfos.
 */
package com.qd.smreader.util.viewconfig;

import com.qd.smreader.R;

public class SimpleDialogViewConfig extends BaseViewConfig {

	protected SimpleDialogViewConfig() {
		super(true, new Object[][] {
				{ R.id.title, 0, 2 },
				{ R.id.one_button, 0, 8 },
				{ R.id.button_yes, 0, 8 },
		});
	}
}
