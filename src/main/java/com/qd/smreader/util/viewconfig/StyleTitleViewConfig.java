/*
 * Style title bar: back view bit 16 and title bit 2, under the false flag.
 */
package com.qd.smreader.util.viewconfig;

import com.qd.smreader.R;

public class StyleTitleViewConfig extends BaseViewConfig {

	protected StyleTitleViewConfig() {
		super(false, new Object[][] { { R.id.back, 0, 16 },
				{ R.id.style_title, 0, 2 } });
	}

}
