package com.qd.smreader.util.viewconfig;

import com.qd.smreader.R;

public class DownloadAlertViewConfig extends BaseViewConfig {

	protected DownloadAlertViewConfig() {
		super(false, new Object[][] { { R.id.alertTitle, 0, 2 }, { R.id.line, 0, 32 },
				{ R.id.downloadprogress, 0, 2048 }, { R.id.btn_right, 0, 8 } });
	}

}
