/*
 * Font and other setting tabs, both with bit 8, under the true flag.
 */
package com.qd.smreader.util.viewconfig;

import com.qd.smreader.R;

public class SettingTabViewConfig extends BaseViewConfig {

	protected SettingTabViewConfig() {
		super(true, new Object[][] { { R.id.setting_view_teb_font, 0, 8 },
				{ R.id.setting_view_teb_other, 0, 8 } });
	}

}
