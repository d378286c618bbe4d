/*
 * Eight value labels for theme and font settings, all with third value 2 and no shared title bar,
 * so getViewInfos returns eight entries.
 */
package com.qd.smreader.util.viewconfig;

import com.qd.smreader.R;

public class ColorSettingViewConfig extends BaseViewConfig {

	protected ColorSettingViewConfig() {
		super(false, new Object[][] { { R.id.theme_assist_value, 0, 2 },
				{ R.id.theme_daymode_value, 0, 2 },
				{ R.id.theme_nightmode_value, 0, 2 },
				{ R.id.font_size_value, 0, 2 },
				{ R.id.font_style_value, 0, 2 },
				{ R.id.font_spacing_value, 0, 2 },
				{ R.id.line_spacing_value, 0, 2 },
				{ R.id.font_type_value, 0, 2 } });
	}
}
