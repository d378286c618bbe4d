/*
 * Handler that turns numbered messages from the chapter screen and its loaders into UI work on
 * ROChapterActivity. 4300 rebinds the visible rows in place, and 4301 shows the batch-download
 * dialog built from the confirm, cancel and checkbox listeners. 4302 dispatches a load result by
 * its code, 4303 hides the waiting view and 4304 relayouts the list. DownloadCallback posts an
 * empty 4300, which takes the early path that only flushes the pending log.
 */
package com.qd.smreader.zone.novelzone;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView.OnScrollListener;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.common.ActivityStack;
import com.qd.smreader.common.ResultMessage;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.common.widget.dialog.CustomDialogBuilder;
import com.qd.smreader.util.viewconfig.SkinManager;
import com.qd.smreader.zone.loder.LoaderHelper;
import com.qd.smreaderlib.util.Logger;

final class ChapterMessageHandler extends Handler {
	
	final ROChapterActivity activity;
	
	ChapterMessageHandler(ROChapterActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Ignored while the list scrolls. Without a list, chapters or a non-empty String payload,
		// it only flushes the pending log.
		if (msg.what == 4300) {
			if (activity.scrollState != OnScrollListener.SCROLL_STATE_IDLE) {
			    return;
		    }
		    if (activity.chapterListView == null || activity.chapters == null
					|| msg.obj == null || !(msg.obj instanceof String)
					|| TextUtils.isEmpty((String) msg.obj)) {
				activity.flushPendingLog();
				return;
			}
			try {
			    // Only the visible range is rebound. Child i - start is the row for position i;
			    // for example, first visible 20 makes position 23 child 3.
			    int start = activity.chapterListView.getFirstVisiblePosition();
			    int end = activity.chapterListView.getLastVisiblePosition();
			    for (int i = start; i <= end; i++) {
					if (i >= activity.chapters.length) {
						break;
					}
					// The last-read row is highlighted only when the activity's start chapter
					// equals its current chapter.
					boolean selected = activity.startChapter == activity.currentChapter && i == activity.lastReadIndex;
					ROChapterItem item = (ROChapterItem) activity.chapterListView.getChildAt(i - start);
					ChapterInfo info = activity.chapters[i];
					activity.chapterAdapter.bindChapterItem(i, info, item, activity.isChapterPaid(info), selected, activity.actionHandler);
				}
    		} catch (Throwable th) {
				Logger.logException(th);
            }
		} else if (msg.what == 4301) {
			if (msg.obj == null || !(msg.obj instanceof ResultMessage)) {
				return;
		    }
			final ResultMessage result = (ResultMessage) msg.obj;
			final View view = View.inflate(activity, R.layout.dialog_hit_download, null);
			if (view == null) {
				return;
			}
			TextView hint = (TextView) view.findViewById(R.id.txt_batch_download);
			hint.setHtmlText(result.getTitle());
		    View checkBox = view.findViewById(R.id.chk_batch_payment);
	        // The batch option starts checked; the confirm listener reads this selected state.
	        checkBox.setSelected(true);
	        checkBox.setOnClickListener(new CheckboxToggleListener(this));
			SkinManager.getInstance().setViewSkin(checkBox, false);
			new CustomDialogBuilder(activity).setTitle(R.string.hite_humoral).setView(view).setPositiveButton(R.string.common_btn_confirm,
					new BatchDownloadConfirmListener(this, checkBox)).setNegativeButton(R.string.cancel, new BatchDownloadCancelListener(this)).show();
		} else if (msg.what == 4302) {
			if (msg.obj == null || !(msg.obj instanceof ResultMessage)) {
				return;
		    }
			ResultMessage msgObj = (ResultMessage) msg.obj;
			if (msgObj.getCode() == 0) {
				activity.flushPendingLog();
				LoaderHelper.resetState();
				return;
		    }
			if (msgObj.getCode() == 5) {
				// Code 5 reposts the same result as 4301, so the dialog is built on a later pass
				// through this handler.
				this.sendMessage(this.obtainMessage(4301, msgObj));
				return;
		    }
			if (msgObj.getCode() == -9) {
				activity.hideWaiting();
				activity.flushPendingLog();
				return;
			}
			// Code 6 takes the activity at stack position 1 before finishing this one, then shows
			// the result message there.
			if (msgObj.getCode() == 6) {
				activity.hideWaiting();
				BaseActivity activityBase = ActivityStack.getInstance().getActivityAt(1);
				activity.finish();
				ResultMessage.show(activityBase, msgObj);
				return;
			}
			// Any other code deactivates the chapter loader and hands the result to LoaderHelper,
			// with DownloadCallback posting 4300 when it completes.
			if (activity.chapterLoader != null) {
				activity.chapterLoader.setActive(false);
		    }
			LoaderHelper.handleResult(activity, msgObj, new DownloadCallback(this));
		} else if (msg.what == 4303) {
			activity.hideWaiting();
		} else if (msg.what == 4304) {
		    if (activity.chapterListView != null) {
			activity.chapterListView.requestLayout();
			}
		} else {
			super.handleMessage(msg);
		}
	}
}
