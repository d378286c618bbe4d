/*
 * Receives the outcome of the asynchronous pay-by-URL request that a pay item starts. On success
 * and on error it runs the same teardown against that item's package-visible state: close its
 * dialog, hide the waiting indicator, notify its dismiss callback, then finish or idle-finish the
 * hosting screen. The result object is never read.
 */
package com.qd.smreader.zone.loder;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.bookread.text.TextViewerActivity;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;
import com.qd.smreader.zone.novelzone.TROChapterActivity;
import com.qd.smreaderlib.util.Logger;

final class ActionCallback implements ResultListener {

	/**
	 * Tag sent with the request by PayItemClickListener and handed back as tag to onPulled and
	 * onError.
	 */
	public static final int CODE_PAY_BY_URL = 7001;

	final PayItemClickListener item;

	ActionCallback(final PayItemClickListener item) {
		this.item = item;
	}

	@Override
	public void onPulled(int tag, Object result, RequestParams params) {
		// Teardown order is dialog, waiting indicator, callback, then the host activity last, so
		// the callback runs before the screen closes.
		if (item.dialog != null && item.dialog.isShowing()) {
			item.dialog.dismiss();
		}
		if (item.activity != null && item.activity instanceof BaseActivity) {
			((BaseActivity) item.activity).hideWaiting();
		}
		if (item.callback != null) {
			item.callback.onFinished();
		}
		if (item.activity != null && item.activity instanceof TROChapterActivity) {
			item.activity.finish();
		}  else if (item.activity != null && item.activity instanceof TextViewerActivity) {
			((TextViewerActivity) item.activity).finishIfIdle();
		}
	}

	@Override
	public void onError(int tag, int errorCode, RequestParams params) {
		if (item.dialog != null && item.dialog.isShowing()) {
			item.dialog.dismiss();
		}
		if (item.activity != null && item.activity instanceof BaseActivity) {
			((BaseActivity) item.activity).hideWaiting();
		}
		if (item.callback != null) {
			item.callback.onFinished();
		}
		if (item.activity != null && item.activity instanceof TROChapterActivity) {
			item.activity.finish();
		} else if (item.activity != null && item.activity instanceof TextViewerActivity) {
			((TextViewerActivity) item.activity).finishIfIdle();
		}
		// Only the tag is logged here; errorCode is dropped.
		Logger.log(Integer.valueOf(tag));
	}
}
