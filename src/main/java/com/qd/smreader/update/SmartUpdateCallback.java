/*
 * Reply handler registered by UpdateCheckThread. It first posts HideWaitingTask to the checker's
 * handler whatever the reply holds. It stores the Response on the UpdateInfo only when the reply's
 * a field is 1 or 2, and clears it for any other value. When showResult is set, it then posts
 * UpdateResultRunnable so handleUpdateInfo runs on the checker's thread.
 */
package com.qd.smreader.update;

import com.nd.android.smartupdate.CallbackListener;
import com.nd.android.smartupdate.Response;

final class SmartUpdateCallback implements CallbackListener {

	SmartUpdateCallback(UpdateCheckThread checkThread,
			UpdateInfo info, boolean showResult) {
		this.updateThread = checkThread;
		this.info = info;
		this.showResult = showResult;
	}

	@Override
	public final void a(Response response) {
		updateThread.checker.post(new HideWaitingTask(updateThread.checker,
				updateThread.checker.showMessage));
		switch (response.a) {
		case 1:
		case 2:
			if (info != null) {
				info.setResponse(response);
			}
			break;
		default:
			if (info != null) {
				info.setResponse(null);
			}
			break;
		}
		if (showResult) {
			updateThread.checker
					.post(new UpdateResultRunnable(updateThread.checker, info));
		}
	}

	final UpdateCheckThread updateThread;
	private final UpdateInfo info;
	private final boolean showResult;
}
