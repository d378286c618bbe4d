/*
 * Counts down a resend delay in one-second ticks and writes the remaining seconds onto the
 * activity's getAgainButton. On finish it restores the button label, re-enables the button and
 * smsSendTip, then calls cancelResendTimer.
 */
package com.qd.smreader.zone.account;

import android.os.CountDownTimer;

import com.qd.smreader.R;

final class CheckPhoneCountDownTimer extends CountDownTimer
{

	CheckPhoneNumberActivity activity;

	public CheckPhoneCountDownTimer(CheckPhoneNumberActivity activity,
			long millisInFuture) {
		super(millisInFuture, 1000l);

        this.activity = activity;
	}

	@Override
	public final void onTick(long untilFinished)
	{
		// untilFinished is in milliseconds, so 59400 is shown as 59 by integer division.
		this.activity.getAgainButton.setText(activity.getString(R.string.get_again_format, untilFinished / 1000));
	}

	@Override
	public final void onFinish()
	{
		this.activity.getAgainButton.setText(activity.getString(R.string.get_again));
		this.activity.getAgainButton.setEnabled(true);
		this.activity.smsSendTip.setEnabled(true);

        this.activity.cancelResendTimer();
	}

}
