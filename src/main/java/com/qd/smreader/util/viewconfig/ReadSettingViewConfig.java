/*
 * Nine reading-setting rows under the false flag. Six text rows use bit 2, the two download
 * checkboxes use 16, and the back-to-default control uses 8.
 */
package com.qd.smreader.util.viewconfig;

import com.qd.smreader.R;

public class ReadSettingViewConfig extends BaseViewConfig {

	protected ReadSettingViewConfig() {
		super(false,
				new Object[][] { { R.id.page_setting, 0, 2 },
						{ R.id.text_shelf_sort, 0, 2 },
						{ R.id.text_orientation, 0, 2 },
						{ R.id.text_eye_strain, 0, 2 },
						{ R.id.text_keep_screen_on, 0, 2 },
						{ R.id.save_power_set_show, 0, 2 },
						{ R.id.checkbox_download_animation, 0, 16 },
						{ R.id.checkbox_download_sound, 0, 16 },
						{ R.id.back_default_setting, 0, 8 } }

		);
	}

}
