/*
 * Four rows without the shared title bar: back and search carry 16, name_label carries 2 and the
 * table group carries 128.
 */
package com.qd.smreader.util.viewconfig;

import com.qd.smreader.R;

public class BookShopViewConfig extends BaseViewConfig {

	protected BookShopViewConfig() {
		super(
				false, new Object[][] {
				{ R.id.back, 0, 16 },
						{ R.id.name_label, 0, 2 },
						{ R.id.shop_toolbar_search, 0, 16 },
						{ R.id.top_table_group, 0, 128 }
				});
	}
}
