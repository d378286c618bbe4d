/*
 * Custom title and search-start button, both with bit 8, under the true flag.
 */
package com.qd.smreader.util.viewconfig;

import com.qd.smreader.R;

public class CustomTitleSearchViewConfig extends BaseViewConfig {

	protected CustomTitleSearchViewConfig() {
		super(true, new Object[][] { { R.id.custom_title, 0, 8 }, { R.id.btn_search_start, 0, 8 } });
	}

}
