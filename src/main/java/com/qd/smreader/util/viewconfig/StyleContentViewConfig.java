/*
 * Style content with bit 128 and right view with bit 8, under the false flag.
 */
package com.qd.smreader.util.viewconfig;

import com.qd.smreader.R;

public class StyleContentViewConfig extends BaseViewConfig {

	protected StyleContentViewConfig() {
		super(false, new Object[][] { { R.id.style_content, 0, 128 },
				{ R.id.right, 0, 8 } });
	}

}
