/*
 * Handles the receive button of the sign result dialog: it dismisses the dialog, finishes the
 * sign-choice activity, then opens the receive action URL from the activity's stored sign info.
 */
package com.qd.smreader.zone;

import android.view.View;

import com.qd.smreader.common.widget.dialog.SignResultDialog;
import com.qd.smreader.util.DisplayUtil;

/**
 * 领取按钮事件点击监听。<br/>
 * 
 */
final class SignReceiveClickListener implements View.OnClickListener {

	/**
	 * 宿主Activity。
	 */
	final SignChoiceActivity activity;

	/**
	 * 弹窗信息。
	 */
	private final SignResultDialog dialog;

	/**
	 * 构造领取按钮事件点击监听。
	 * 
	 * @param signChoiceActivity
	 *            宿主Activity
	 * @param signResultDialog
	 *            弹窗信息
	 */
	SignReceiveClickListener(final SignChoiceActivity signChoiceActivity, final SignResultDialog signResultDialog) {
		this.activity = signChoiceActivity;
		this.dialog = signResultDialog;
	}

	@Override
	public void onClick(final View v) {
		this.dialog.dismiss();
		this.activity.finish();
		// signInfo must already be set, as SignChoiceCallback does on success with sign info; if
		// it is null, this line throws NullPointerException.
		DisplayUtil.openUrl(this.activity.context, this.activity.signInfo.receiveBtnActionUrl);
	}
}
