/*
 * The shared title bar plus one btn_login row. The trailing comma in the array adds no row.
 */
package com.qd.smreader.util.viewconfig;

import com.qd.smreader.R;

public class ChangeAccountViewConfig extends BaseViewConfig {

	protected ChangeAccountViewConfig() {
		super(true, new Object[][] {
				{ R.id.btn_login, 0, 8 },
		});
	}
}
