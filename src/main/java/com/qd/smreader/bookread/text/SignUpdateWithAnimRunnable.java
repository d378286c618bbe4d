/*
 * Shows sign data on the UI thread in the signed state, which starts the today-icon animation
 * chain.
 */
package com.qd.smreader.bookread.text;

import java.util.ArrayList;

final class SignUpdateWithAnimRunnable implements Runnable {

	final SignDetailRunnable signTask;

	private final ArrayList<String> days;
	private final int index;
	private final boolean loggedIn;

	SignUpdateWithAnimRunnable(SignDetailRunnable signTask,
			final ArrayList<String> days, final int index, final boolean logined) {
		this.signTask = signTask;
		this.days = days;
		this.index = index;
		this.loggedIn = logined;
	}

	@Override
	public final void run() {
		// The index is lowered by one, with a floor of 0, so today's slot equals the server index.
		// Index 4 marks day 4 as today and shows 3 signed days.
		RecommendSignPage.showSignDays(signTask.page, days, index > 0 ? index - 1 : 0,
				signTask.animate, true, loggedIn);
	}
}
