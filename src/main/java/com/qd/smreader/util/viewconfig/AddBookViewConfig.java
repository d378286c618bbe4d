/*
 * Lists three add-book entries, each with the combined value 66, and no shared title bar.
 */
package com.qd.smreader.util.viewconfig;

import com.qd.smreader.R;

public class AddBookViewConfig extends BaseViewConfig {

	protected AddBookViewConfig() {
		super(true, new Object[][] { { R.id.add_book_from_local, 0, 66 }, // 2+64
				{ R.id.add_book_from_wifi, 0, 66 },
				{ R.id.add_book_from_shop, 0, 66 } });
	}
}
