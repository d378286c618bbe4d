package com.qd.smreader.zone.ndaction;

import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.download.DownloadCallback;
import com.qd.smreader.download.ErrorStage;
import com.qd.smreaderlib.util.Logger;

/**
 * Ends an addshelfbook download: tells the listener the book is on the shelf, or reports the error.
 */
final class ShelfAddCallback extends DownloadCallback {
	final AddShelfBookNdAction action;

	ShelfAddCallback(AddShelfBookNdAction action) {
		this.action = action;
	}

	@Override
	public final void onComplete(Object obj, String s) {
		if (action.listener != null) {
			action.listener.onAdded();
		}
		ToastUtil.showToast(R.string.addshelfbooksuccess);
	}

	@Override
	public final void onError(int code, ErrorStage stage, Exception exception) {
		Logger.error(exception);
		ToastUtil.showToast(R.string.download_fail);
	}
}
