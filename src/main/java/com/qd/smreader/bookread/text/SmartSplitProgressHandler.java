/*
 * Forwards splitter progress to the chapter; the value arrives in msg.what, not in arg1 or obj,
 * and is passed straight to updateProgress.
 */
package com.qd.smreader.bookread.text;

import android.os.Handler;
import android.os.Message;

/**
 * 进度
 */
final class SmartSplitProgressHandler extends Handler
{
	final SmartSplitChapter chapter;

	SmartSplitProgressHandler (SmartSplitChapter chapter)
	{
		this.chapter = chapter;
	}

	@Override
	public final void handleMessage(final Message msg)
	{
		int progress = msg.what;
		chapter.updateProgress(progress);
	}
}
