/*
 * Two picker rows, camera and gallery, both carrying 8, with no shared title bar.
 */
package com.qd.smreader.util.viewconfig;

import com.qd.smreader.R;

public class PhotoSourceViewConfig extends BaseViewConfig {

	protected PhotoSourceViewConfig() {
		super(false, new Object[][] { { R.id.ly_from_camera, 0, 8 },
				{ R.id.ly_from_gallery, 0, 8 } });
	}
}
