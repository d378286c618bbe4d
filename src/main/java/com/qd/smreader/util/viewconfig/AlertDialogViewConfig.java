/*
 * Dialog rows without the shared title bar: a title (2), a divider (32) and three buttons (8).
 */
package com.qd.smreader.util.viewconfig;

import com.qd.smreader.R;

public class AlertDialogViewConfig extends BaseViewConfig {

	protected AlertDialogViewConfig() {
		super(false, new Object[][] { { R.id.alertTitle, 0, 2 },
				{ R.id.titleDivider, 0, 32 }, { R.id.button1, 0, 8 },
				{ R.id.button2, 0, 8 }, { R.id.button3, 0, 8 } });
	}
}
