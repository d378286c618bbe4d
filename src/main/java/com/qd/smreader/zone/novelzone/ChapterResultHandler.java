package com.qd.smreader.zone.novelzone;

import android.os.Handler;
import android.os.Message;

import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.zone.loder.SaleDialogBuilder;

/**
 * Shows a loaded catalogue page (what 0: arg1 the chapter total, arg2 the rows, obj the
 * LoadResult) or reports that it failed (what 1).
 */
final class ChapterResultHandler extends Handler {
	private final ROChapterActivity activity;

	ChapterResultHandler(ROChapterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (activity.timeoutTimer != null) {
			activity.timeoutTimer.cancel();
			activity.timeoutTimer = null;
		}
		ROChapterActivity.clearBusy(activity);
		ROChapterActivity.stopRefreshing(activity);
		activity.hideWaiting();
		if (activity.finished) {
			return;
		}
		if (msg.what != 0) {
			ToastUtil.show(R.string.toast_msg_download_index_fail);
			if (activity instanceof TROChapterActivity) {
				activity.finish();
			}
			return;
		}
		LoadResult result = (LoadResult) msg.obj;
		int selected = activity.currentChapter == activity.startChapter ? activity.lastReadIndex : -1;
		activity.chapterAdapter = new ChapterListAdapter(activity, activity.displayChapters, selected, activity.actionHandler);
		activity.chapterListView.setAdapter(activity.chapterAdapter);
		if (selected >= 0 && !result.forTurning) {
			activity.chapterListView.setSelection(selected);
		}
		ROChapterActivity.clearContentState(activity);
		ROChapterActivity.updatePageButtons(activity);
		activity.refreshChapterList(4);
		if (activity.fromPrevious) {
			ROChapterActivity.clearFromPrevious(activity);
			activity.loadChapter(activity.listSize - 1);
		} else if (activity.fromNext) {
			ROChapterActivity.clearFromNext(activity);
			activity.loadChapter(0);
		} else if (result.cursor != null && result.cursor.enabled) {
			ROChapterActivity.markSkipClick(activity);
			activity.loadChapter(result.cursor.index);
		} else if (activity instanceof TROChapterActivity && activity.chapterLoader != null) {
			SaleDialogBuilder.showBatchBuyDialog(activity, activity.chapterLoader, true);
		}
	}
}
