/*
 * Relays chapter loader events to the activity. Results, status and completion are posted to
 * timeoutHandler as messages 4302, 4300 and 4304. A finished load is handed to a
 * LoadResultRunnable on the UI thread. Cancel, failure and completion hide the waiting screen,
 * while progress and single-chapter completion update the chapter loader.
 */
package com.qd.smreader.zone.novelzone;

import android.text.TextUtils;

import com.qd.smreader.common.ResultMessage;
import com.qd.smreader.zone.loder.LoaderListener;
import com.qd.smreader.zone.loder.OnlineLoader;

final class ChapterLoadCallback extends LoaderListener {

    final ROChapterActivity activity;

    ChapterLoadCallback(ROChapterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
        activity.hideWaiting();
    }

    @Override
    public final void onResult(ResultMessage message) {
        super.onResult(message);
        if (activity.timeoutHandler != null) {
            // The ResultMessage travels as the Message's obj.
            activity.timeoutHandler.sendMessage(activity.timeoutHandler.obtainMessage(4302, message));
        }
    }

    @Override
    public final void onLoaded(OnlineLoader loader, boolean loadLast, String currentChapter) {
        // runOnUiThread runs this at once when already on the UI thread and posts it there
        // otherwise; loadLast becomes the runnable's success flag.
        activity.runOnUiThread(new LoadResultRunnable(this, loadLast, loader));
    }

    @Override
    public final void onStatus(int code, String msg) {
        if (activity.timeoutHandler != null) {
            // Removing any pending 4300 first keeps only the newest status queued; the code goes
            // in both arg1 and arg2 and msg goes in obj.
            activity.timeoutHandler.removeMessages(4300);
            activity.timeoutHandler.sendMessage(activity.timeoutHandler.obtainMessage(4300, code, code, msg));
        }
    }

    @Override
    public final void onFail() {
        activity.hideWaiting();
        String errorMsg = null;
        // errorMsg is null at this point, so the refresh happens whenever a loader is set.
        if (TextUtils.isEmpty(errorMsg) && activity.chapterLoader != null) {
            activity.chapterLoader.refresh(false);
        }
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
        if (activity.timeoutHandler != null) {
            // Any pending 4304 is dropped before sending, so at most one waits in the queue.
            activity.timeoutHandler.removeMessages(4304);
            activity.timeoutHandler.sendEmptyMessage(4304);
        }
        // Only a completion that reports exactly one chapter triggers refresh(true).
        if (activity.chapterLoader != null && loadedChapter == 1) {
            activity.chapterLoader.refresh(true);
        }
    }
}
