/*
 * Install state rows: image bit 16, uninstall button 8, progress bar 2048, with the true flag.
 */
package com.qd.smreader.util.viewconfig;

import com.qd.smreader.R;

public class InstallStateViewConfig extends BaseViewConfig {

	protected InstallStateViewConfig() {
		super(true, new Object[][] { { R.id.img_state, 0, 16 },
				{ R.id.btn_uninstall, 0, 8 }, { R.id.pgb_installing, 0, 2048 } });
	}

}
