/*
 * Carries sign data from SignDetailRunnable to the UI thread and shows it as unsigned. The server
 * index is passed through unchanged, so today's slot is index plus one.
 */
package com.qd.smreader.bookread.text;

import java.util.ArrayList;

final class SignUpdateRunnable implements Runnable {

	final SignDetailRunnable signTask;

	private final ArrayList<String> days;
	private final int index;
	private final boolean loggedIn;

	SignUpdateRunnable(SignDetailRunnable signTask,
			final ArrayList<String> days, final int index, final boolean logined) {
		this.signTask = signTask;
		this.days = days;
		this.index = index;
		this.loggedIn = logined;
	}

	@Override
	public final void run() {
		RecommendSignPage.showSignDays(signTask.page, days, index,
				signTask.animate, false, loggedIn);
	}
}
