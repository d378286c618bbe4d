/*
 * Three reading checkboxes (screen, chapter name, read detail), each with bit 16, under the true
 * flag.
 */
package com.qd.smreader.util.viewconfig;

import com.qd.smreader.R;

public class ReadCheckboxViewConfig extends BaseViewConfig {

	protected ReadCheckboxViewConfig() {
		super(true, new Object[][] { { R.id.screen_checkbox, 0, 16 },
				{ R.id.chapter_name_checkbox, 0, 16 }, { R.id.read_detail_checkbox, 0, 16 } });
	}

}
