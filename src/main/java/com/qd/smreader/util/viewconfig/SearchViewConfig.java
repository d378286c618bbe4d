/*
 * Search button with bit 8, service and history buttons with bit 2, under the false flag.
 */
package com.qd.smreader.util.viewconfig;

import com.qd.smreader.R;

public class SearchViewConfig extends BaseViewConfig {

	protected SearchViewConfig() {
		super(false, new Object[][] { { R.id.btn_search, 0, 8 },
				{ R.id.btn_search_service, 0, 2 },
				{ R.id.btn_search_history, 0, 2 } });
	}

}
