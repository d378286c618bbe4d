/*
 * Seven share-target views, each with bit 8, passed with the false flag.
 */
package com.qd.smreader.util.viewconfig;

import com.qd.smreader.R;

public class ShareChannelViewConfig extends BaseViewConfig {

	protected ShareChannelViewConfig() {
		super(false, new Object[][] { {R.id.share_to_sina, 0, 8},
				{R.id.share_to_tengxun, 0, 8}, {R.id.share_to_msg,0,8},
				{R.id.share_to_email,0,8}, {R.id.share_to_weixin,0,8},
				{R.id.share_to_weixin_circle,0,8}, {R.id.share_to_qq,0,8}});
	}

}
