/*
 * Clear-cache dialog rows without the title bar: title, divider line, confirm button, progress bar
 * (2048) and cancel button.
 */
package com.qd.smreader.util.viewconfig;

import com.qd.smreader.R;

public class ClearCacheViewConfig extends BaseViewConfig {

	protected ClearCacheViewConfig() {
		super(false, new Object[][] { { R.id.alertTitle, 0, 2 },
				{ R.id.line, 0, 32 }, { R.id.btn_clear_ok, 0, 8 },
				{ R.id.pgb_clear, 0, 2048 }, // 2048
				{ R.id.btn_pg_cancel, 0, 8 } });
	}
}
