/*
 * Nine reading-layout views under the true flag. The two page-turn buttons use bit 2, the three
 * scale controls use 128, and the four padding seek bars use 2048.
 */
package com.qd.smreader.util.viewconfig;

import com.qd.smreader.R;

public class ReadLayoutViewConfig extends BaseViewConfig {

	protected ReadLayoutViewConfig() {
		super(
				true,
				new Object[][] { { R.id.btn_turn_page_ud, 0, 2 },
						{ R.id.btn_turn_page_lr, 0, 2 },
						{ R.id.scale_indent, 0, 128 },
						{ R.id.scale_empty, 0, 128 },
						{ R.id.scale_paragrah_distance, 0, 128 },
						{ R.id.seekbar_padding_top, 0, 2048 },
						{ R.id.seekbar_padding_bottom, 0, 2048 },
						{ R.id.seekbar_padding_left, 0, 2048 },
						{ R.id.seekbar_padding_right, 0, 2048 } });
	}

}
