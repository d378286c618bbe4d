/*
 * History and bookmark views, each with bit 8, under the true flag.
 */
package com.qd.smreader.util.viewconfig;

import com.qd.smreader.R;

public class HistoryBookmarkViewConfig extends BaseViewConfig {

	protected HistoryBookmarkViewConfig() {
		super(true, new Object[][] { { R.id.history, 0, 8 }, { R.id.bookmark, 0, 8 } });
	}

}
