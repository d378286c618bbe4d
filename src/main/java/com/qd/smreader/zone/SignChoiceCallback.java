/*
 * Receives the outcome of the sign-in request started by SignChoiceClickListener, and both
 * outcomes hide the waiting view. On success the user is marked as signed in. If sign info came
 * back, its first entry is stored, the sign views are updated and the result dialog opens. With no
 * sign info, or on failure, the requesting flag is cleared so another choice can be sent.
 */
package com.qd.smreader.zone;

import com.qd.netprotocol.NdActionData;
import com.qd.netprotocol.NdDataHelper;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.zone.ndaction.ReadUserDoListener;

/**
 * 签到回调。<br/>
 * 
 */
final class SignChoiceCallback implements ReadUserDoListener {

	/**
	 * 事件监听器。
	 */
	final SignChoiceClickListener listener;

	/**
	 * 构造签到回调。
	 * 
	 * @param signChoiceClickListener
	 *            事件监听器
	 */
	SignChoiceCallback(final SignChoiceClickListener signChoiceClickListener) {
		this.listener = signChoiceClickListener;
	}

	@Override
	public void onReadUserDoSuccess(final NdActionData actionData) {
		this.listener.activity.hideWaiting();

		NdDataHelper.setUserSignState(true);
		if (actionData.mSignInfo != null && actionData.mSignInfo.size() > 0) {
			// On this path requesting stays set, so further choice clicks are ignored while the
			// result dialog is up.
			this.listener.activity.signInfo = actionData.mSignInfo.get(0);
			SignChoiceActivity.updateSignViews(this.listener.activity);
			SignChoiceActivity.showSignResultDialog(this.listener.activity, (BaseActivity) this.listener.activity.context, this.listener.activity.signInfo);
		} else {
			this.listener.activity.requesting = false;
		}
	}

	@Override
	public void onReadUserDoFail(final NdActionData actionData) {
		this.listener.activity.hideWaiting();
		this.listener.activity.requesting = false;
	}
}
