/*
 * Posted to the checker's handler with a finished check; a null info does nothing. A
 * SuperBookshelfActivity host first receives the info through addSlideMenuListener, and then
 * handleUpdateInfo decides between downloading and prompting.
 */
package com.qd.smreader.update;

import com.qd.smreader.bookshelf.SuperBookshelfActivity;

final class UpdateResultRunnable implements Runnable {

	UpdateResultRunnable(UpdateChecker checker, UpdateInfo info) {
		this.checker = checker;
		this.info = info;
	}

	@Override
	public final void run() {
		if (info != null) {
			if (checker.activity != null && checker.activity instanceof SuperBookshelfActivity) {
				((SuperBookshelfActivity) checker.activity).addSlideMenuListener(info);
			}
			checker.handleUpdateInfo(info);
		}
	}

	final UpdateChecker checker;
	private final UpdateInfo info;
}
