/*
 * Closes the sign-choice screen by finishing its activity on any click of the view it is attached
 * to.
 */
package com.qd.smreader.zone;

import android.view.View;

/**
 * 关闭按钮单击事件。<br/>
 * 
 */
final class SignCloseListener implements View.OnClickListener {

	/**
	 * 事件宿主Activity。
	 */
	final SignChoiceActivity activity;

	/**
	 * 构造关闭按钮单击事件。
	 * 
	 * @param signChoiceActivity
	 *            事件宿主Activity
	 */
	SignCloseListener(final SignChoiceActivity signChoiceActivity) {
		this.activity = signChoiceActivity;
	}

	@Override
	public void onClick(final View v) {
		this.activity.finish();
	}
}
