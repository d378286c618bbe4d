/*
 * Adds the gift text to the sign-choice screen: a large, red-stroked name line with a smaller,
 * black-stroked company line centred below it. When showGift is set, a gift background image is
 * first added to the main layout, and the text goes to that layout as well. Otherwise the text is
 * added to the icon's parent layout.
 */
package com.qd.smreader.zone;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qd.netprotocol.NdActionData;
import com.qd.smreader.R;
import com.qd.smreader.util.DisplayUtil;

/**
 * 显示礼品加载任务。<br/>
 * 
 */
final class SignGiftRunnable implements Runnable {

	/**
	 * 主界面布局。
	 */
	private final RelativeLayout layout;

	/**
	 * 是否显示礼品信息。
	 */
	private final boolean showGift;

	/**
	 * 图标控件。
	 */
	private final ImageView icon;

	/**
	 * 礼品信息。
	 */
	private final NdActionData.SignInfo.PackageInfo info;

	/**
	 * 宿主Activity。
	 */
	final SignChoiceActivity activity;

	/**
	 * 构造显示礼品加载任务。
	 * 
	 * @param signChoiceActivity
	 *            宿主Activity
	 * @param mainLayout
	 *            主界面布局
	 * @param showPackage
	 *            是否显示礼品信息
	 * @param iconView
	 *            图标控件
	 * @param packageInfo
	 *            礼品信息
	 */
	SignGiftRunnable(final SignChoiceActivity signChoiceActivity, final RelativeLayout mainLayout, final boolean showPackage, final ImageView iconView,
			final NdActionData.SignInfo.PackageInfo packageInfo) {
		this.activity = signChoiceActivity;
		this.layout = mainLayout;
		this.showGift = showPackage;
		this.icon = iconView;
		this.info = packageInfo;
	}

	@Override
	public void run() {
		SignChoiceActivity.StrokeTextView colorName;
		SignChoiceActivity.StrokeTextView company;
		// parent is the main layout unless no gift is shown; the icon's parent must then be a
		// RelativeLayout, or the cast throws ClassCastException.
		RelativeLayout parent = this.layout;
		if (this.showGift) {
			final ImageView giftBg = new ImageView(this.activity.context);
			giftBg.setBackgroundResource(R.drawable.gift_1);
			// The background has wrap-content size and no rules, so it sits at the layout's
			// top-left corner, drawn under the text views added after it.
			final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			this.layout.addView(giftBg, params);
		} else {
			parent = (RelativeLayout) this.icon.getParent();
		}
		colorName = this.activity.new StrokeTextView(this.activity.context);
		colorName.setTextSize(40);
		// The fixed id 999 is what the company line's BELOW rule points to; without an id, that
		// rule would have no anchor.
		colorName.setId(999);
		colorName.setText(this.info.text);
		colorName.setStrokeColor(0xFFFF0000);
		// The height is fixed at 45 dp while the width wraps the text, and the line sits 30 dp
		// below the top of the parent.
		RelativeLayout.LayoutParams colorParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DisplayUtil.dpToPx(45));
		colorParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		colorParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		colorParams.topMargin = DisplayUtil.dpToPx(30);
		parent.addView(colorName, colorParams);
		company = this.activity.new StrokeTextView(this.activity.context);
		company.setTextSize(20);
		company.setStrokeColor(0xFF000000);
		company.setText(this.info.company);
		RelativeLayout.LayoutParams companyParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		companyParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The company line is placed under colorName by its id, which is why colorName is added to
		// the same parent first.
		companyParams.addRule(RelativeLayout.BELOW, colorName.getId());
		parent.addView(company, companyParams);
	}
}
