/*
 * Font style panel: back and the bold, italic and underline selectors use bit 8, and the title
 * uses bit 2.
 */
package com.qd.smreader.util.viewconfig;

import com.qd.smreader.R;

public class FontStyleViewConfig extends BaseViewConfig {

	protected FontStyleViewConfig() {
		super(false, new Object[][] { { R.id.back_button, 0, 8 },
				{ R.id.colorgrid_title, 0, 2 }, { R.id.fond_bold_selected, 0, 8 },
				{ R.id.font_italy_selected, 0, 8 }, { R.id.font_underline_selected, 0, 8 } });
	}

}
