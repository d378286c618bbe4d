/*
 * Handles message 1000, sent by WidthLayoutListener after layout, by setting the name text's
 * weight. The text stays content-sized when it fits in the panel width minus itemCount, and
 * otherwise takes the remaining space.
 */
package com.qd.smreader.home;

import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.qd.smreader.util.DisplayUtil;

/** 调整layout weight的handler */
final class LayoutWeightHandler extends Handler {

	/** 主页面 */
	final ShelfSlideMenu home;

	LayoutWeightHandler(final ShelfSlideMenu home) {
		super();
		this.home = home;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1000: {
			// 修改姓名左右的weight
			if ((home.menuMode != 0) && (home.itemCount != 0) && (null != home.nameText) && !TextUtils.isEmpty(home.nameText.getText())) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) home.nameText.getLayoutParams();
				int w = (int) (Layout.getDesiredWidth(home.nameText.getText(), home.nameText.getPaint()) + 0.5f);
				w += DisplayUtil.dpToPx(2.0f);
				w += DisplayUtil.dpToPx(5.0f);
				// The desired text width is rounded, then padded by dpToPx(2) and dpToPx(5); e.g.
				// 100 px plus 4 and 10 gives 114, which fits menuMode 300 minus itemCount 120
				// (180), so weight 0.
				if (w < (home.menuMode - home.itemCount)) {
					lp.weight = 0f;
				} else {
					lp.weight = 1f;
				}
				home.nameText.setLayoutParams(lp);
			}
			break;
		}
		default:
			super.handleMessage(msg);
			break;
		}
	}

}
