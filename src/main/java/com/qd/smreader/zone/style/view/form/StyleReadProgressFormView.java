/*
 * Configures the window-ad banner form for reading progress: no automatic page turning, linear
 * scaling, and pageIndex and pageSize both set to 10dp in pixels. The banner height is fixed per
 * orientation in createLayoutParams.
 */
package com.qd.smreader.zone.style.view.form;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import com.qd.netprotocol.NdDataConst;
import com.qd.smreader.common.view.ScaleMode;
import com.qd.smreader.util.DisplayUtil;

public class StyleReadProgressFormView extends StyleWinAdFormView {
	public StyleReadProgressFormView(Context context) {
		super(context);
		autoTurnNext = false;
		pageIndex = DisplayUtil.dipToPx(10.0F);
		pageSize = DisplayUtil.dipToPx(10.0F);
		bannerLayoutMode = ScaleMode.LINEARITY;
	}

	public StyleReadProgressFormView(Context context, AttributeSet attrs) {
		// Applies the same settings as the other constructor so that views inflated from XML
		// behave identically.
		super(context, attrs);
		autoTurnNext = false;
		pageIndex = DisplayUtil.dipToPx(10.0F);
		pageSize = DisplayUtil.dipToPx(10.0F);
		bannerLayoutMode = ScaleMode.LINEARITY;
	}

	@Override
	public final Enum<?> getFormStyle() {
		return NdDataConst.FormStyle.READ_PROGRESS;
	}

	@Override
	protected final FrameLayout.LayoutParams createLayoutParams(boolean isPort) {
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);

		float portHeight = 134f;
		float landHeight = 155f;
		int layoutHeight = -1;
		int unit = TypedValue.COMPLEX_UNIT_DIP;
		if (isPort) {
			layoutHeight = (int) (DisplayUtil.applyDimension(unit, portHeight) + 0.5); // 四舍五入
		} else {
			layoutHeight = (int) (DisplayUtil.applyDimension(unit, landHeight) + 0.5); // 四舍五入
		}
		layoutParams.height = layoutHeight;
		return layoutParams;
	}
}
