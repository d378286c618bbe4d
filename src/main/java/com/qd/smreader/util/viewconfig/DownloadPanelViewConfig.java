/*
 * Download dialog rows with no shared title bar: title (2), divider line (32), progress bar (2048)
 * and download button (8).
 */
package com.qd.smreader.util.viewconfig;

import com.qd.smreader.R;

public class DownloadPanelViewConfig extends BaseViewConfig {

	protected DownloadPanelViewConfig() {
		super(false, new Object[][] { { R.id.alertTitle, 0, 2 },
				{ R.id.line, 0, 32 }, { R.id.downloadprogress, 0, 2048 }, // 2048
				{ R.id.download_button, 0, 8 } });
	}
}
