/*
 * A lighter loader listener than ChapterLoadCallback. It forwards status codes to timeoutHandler
 * as message 4300 and hides the waiting screen on cancel, failure and completion. A finished load
 * goes straight back to reading with no LoadResultRunnable. Completion refreshes the chapter
 * loader with true whatever chapter count is reported.
 */
package com.qd.smreader.zone.novelzone;

import android.text.TextUtils;

import com.qd.smreader.common.ResultMessage;
import com.qd.smreader.zone.loder.LoaderListener;
import com.qd.smreader.zone.loder.OnlineLoader;

final class SimpleLoadCallback extends LoaderListener {

    final ROChapterActivity activity;

    SimpleLoadCallback(ROChapterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
        activity.hideWaiting();
    }

    @Override
    public final void onStatus(int code, String msg) {
        if (activity.timeoutHandler != null) {
            // Any pending 4300 is removed first so only the latest status waits in the queue.
            activity.timeoutHandler.removeMessages(4300);
            activity.timeoutHandler.sendMessage(activity.timeoutHandler.obtainMessage(4300, code, code, msg));
        }
    }

    @Override
    public final void onFail() {
        activity.hideWaiting();
        String errorMsg = null;
        // errorMsg is null here, so the refresh happens whenever a loader is set.
        if (TextUtils.isEmpty(errorMsg) && activity.chapterLoader != null) {
            activity.chapterLoader.refresh(false);
        }
    }

    @Override
    public final void onResult(ResultMessage message) {
        super.onResult(message);
    }

    @Override
    public final void onLoaded(OnlineLoader loader, boolean loadLast, String currentChapter) {
        // Runs in the calling thread rather than being posted through runOnUiThread.
        activity.finishLoading();
        activity.resumeReading();
    }

    @Override
    public final void onProgress(int loadedChapter) {
        super.onProgress(loadedChapter);
        if (activity.chapterLoader != null) {
            activity.chapterLoader.updateProgress(loadedChapter);
        }
    }

    @Override
    public final void onComplete(int loadedChapter) {
        activity.hideWaiting();
        // Unlike ChapterLoadCallback, no 4304 message is sent and the loaded chapter count is not
        // checked.
        if (activity.chapterLoader != null) {
            activity.chapterLoader.refresh(true);
        }
    }
}
