/*
 * Sends the sign-in request for the tapped choice: the clicked view's id becomes the selected
 * choice and is passed as text to readUserDo with the activity's action key. The requesting flag
 * blocks further clicks until SignChoiceCallback clears it.
 */
package com.qd.smreader.zone;

import android.view.View;

import com.qd.smreader.zone.ndaction.NdActionDispatcher;

/**
 * 带道具的签到按钮点击事件监听器。<br/>
 * 
 */
final class SignChoiceClickListener implements View.OnClickListener {

	/**
	 * 宿主Activity。
	 */
	final SignChoiceActivity activity;

	/**
	 * 构造带道具的签到按钮点击事件监听器。
	 * 
	 * @param signChoiceActivity
	 *            宿主Activity
	 */
	SignChoiceClickListener(final SignChoiceActivity signChoiceActivity) {
		this.activity = signChoiceActivity;
	}

	@Override
	public void onClick(final View v) {
		if (!this.activity.requesting) {
			this.activity.requesting = true;
			this.activity.selectedId = v.getId();
			this.activity.showWaiting(0);

			// "" + id turns the int id into text; for example, id 12 is sent as "12".
			NdActionDispatcher.readUserDo(this.activity, this.activity.actionKey, "" + this.activity.selectedId, null, new SignChoiceCallback(this));
		}
	}
}
