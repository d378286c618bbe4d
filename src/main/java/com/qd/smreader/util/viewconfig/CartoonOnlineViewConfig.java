/*
 * Comic-reader rows without the shared title bar: back, title, content, jump controls and two
 * rotate buttons. The table matches ComicViewConfig row for row, but it is a separate array.
 */
package com.qd.smreader.util.viewconfig;

import com.qd.smreader.R;

public class CartoonOnlineViewConfig extends BaseViewConfig {

	protected CartoonOnlineViewConfig() {
		super(false, new Object[][] { { R.id.main_comic_topbar_back, 0, 8 },
				{ R.id.main_comic_topbar_title, 0, 2 },
				{ R.id.main_comic_content, 0, 16 },
				{ R.id.jump_previous, 0, 8 },
				{ R.id.jump_seekbar, 0, 2048 },
				{ R.id.jump_next, 0, 8 },
				{ R.id.left_rotate, 0, 64 },
				{ R.id.right_rotate, 0, 64 } });
	}
}
