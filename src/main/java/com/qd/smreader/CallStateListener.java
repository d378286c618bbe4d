/*
 * Latches whether a call has rung: ringing becomes true on CALL_STATE_RINGING and stays true
 * through every other state until clearRinging() is called.
 */
package com.qd.smreader;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public final class CallStateListener extends PhoneStateListener {
	private boolean ringing = false;

	public final boolean isRinging() {
		return this.ringing;
	}

	public final void clearRinging() {
		this.ringing = false;
	}

	@Override
	public final void onCallStateChanged(int paramInt, String paramString) {
		super.onCallStateChanged(paramInt, paramString);
		switch (paramInt) {
		default:
			return;
		case TelephonyManager.CALL_STATE_RINGING:
			this.ringing = true;
			return;
		}
	}
}
