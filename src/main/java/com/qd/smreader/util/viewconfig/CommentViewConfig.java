/*
 * Back and send rows (8) and a title row (2), with no shared title bar.
 */
package com.qd.smreader.util.viewconfig;

import com.qd.smreader.R;

public class CommentViewConfig extends BaseViewConfig {
	protected CommentViewConfig() {
		super(false, new Object[][] { { R.id.tv_back, 0, 8 },
				{ R.id.tv_send, 0, 8 },
				{ R.id.tv_title, 0, 2 }
				});
	}
}
