/*
 * Shop toolbar: back and search use bit 16, name label 2, close button 8, with the false flag.
 */
package com.qd.smreader.util.viewconfig;

import com.qd.smreader.R;

public class ShopToolbarViewConfig extends BaseViewConfig {

	protected ShopToolbarViewConfig() {
		super(false, new Object[][] { { R.id.back, 0, 16 }, { R.id.name_label, 0, 2 },
				{ R.id.shop_toolbar_search, 0, 16 }, { R.id.btn_close, 0, 8 } });
	}

}
