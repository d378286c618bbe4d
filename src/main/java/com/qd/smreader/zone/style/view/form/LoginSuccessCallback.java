/*
 * Marks the style activity for a refresh after a login started from a hero-area link succeeds.
 */
package com.qd.smreader.zone.style.view.form;

import android.content.Context;

import com.qd.smreader.zone.BaseStyleActivity;
import com.qd.smreader.zone.account.LoginCallback;

final class LoginSuccessCallback implements LoginCallback {

	LoginSuccessCallback(HeroAreaFormUrlClickListener heroAreaFormUrlClickListener, Context context1) {
		owner = heroAreaFormUrlClickListener;
		context = context1;
	}

	final HeroAreaFormUrlClickListener owner;
	private final Context context;

	@Override
	public void logined() {
		((BaseStyleActivity) context).setRefreshFlags(true, true);
	}
}
