/*
 * Sina and tengxun user labels use bit 2, and their bind buttons use bit 8, under the true flag.
 */
package com.qd.smreader.util.viewconfig;

import com.qd.smreader.R;

public class ThirdPartyBindViewConfig extends BaseViewConfig {

	protected ThirdPartyBindViewConfig() {
		super(true, new Object[][] { { R.id.sina_user, 0, 2 }, { R.id.sina_bind, 0, 8 },
				{ R.id.tengxun_user, 0, 2 }, { R.id.tengxun_bind, 0, 8 }});
	}

}
