/*
 * Callback for the chapter split service that connects the client's progress listener to
 * SmartSplitChapter and controls the shared static splitter. Starting cancels any running
 * splitter, prepares a new split, resets the stored split state to 0 and 0, and then reports that
 * identification has started. Stopping only cancels. Exiting releases the chapter's resources and
 * the splitter, then stops the service.
 */
package com.qd.smreader.bookread.text;

import android.os.IBinder;

import com.qd.smreaderlib.util.Logger;

/**
 * callback
 */
final class SmartSplitCallback extends SplitCallbackStub
{
	final SmartSplitChapter chapter;

	SmartSplitCallback(SmartSplitChapter chapter)
	{
		this.chapter = chapter;
	}

	/**
	 * 设置进度监听
	 * @param listener
	 */
	@Override
	public final void onServiceConnected(SplitProgressListener listener)
	{
		chapter.listener = listener;
		// The completion handler is re-attached and the current progress re-sent, so a client that
		// connects during a split sees the progress at once.
		if (SmartSplitChapter.sSplitter != null)
		{
			SmartSplitChapter.sSplitter.setHandler(chapter.completeHandler);
			chapter.updateProgress(chapter.progress);
		}
	}

	/**
	 * 退出拆分并停止服务
	 */
	@Override
	public final void onExitSplit()
	{
		SmartSplitChapter.releaseResources(chapter);
		if (SmartSplitChapter.sSplitter != null)
		{
			SmartSplitChapter.sSplitter.release(chapter.finished);
			SmartSplitChapter.sSplitter = null;
		}
		chapter.stopSelf();
		Logger.log("$$ .... SmartSplitChapter exitSplitChapter ....");
	}

	/**
	 * 开始拆分章节
	 */
	@Override
	public final void onStartSplit()
	{
		if (SmartSplitChapter.sSplitter != null)
		{
			// The old splitter is cancelled and its handler cleared before the reference is
			// dropped, so a running split stops posting to the chapter.
			SmartSplitChapter.cancelled = true;
			SmartSplitChapter.sSplitter.setCancelled(true);
			SmartSplitChapter.sSplitter.setHandler(null);
			SmartSplitChapter.sSplitter = null;
		}
		SmartSplitChapter.prepareSplit(chapter);
		try
		{
			chapter.dbHelper.open(chapter);
			chapter.dbHelper.updateSplitState(chapter.absolutePath, chapter.chapterName, 0, 0);
		} catch (Exception e)
		{
			Logger.log(e);
		}
		finally
		{
			// dbHelper is closed in finally even when open or updateSplitState throws.
			chapter.dbHelper.close();
		}

		SmartSplitChapter.onIdentifyStarted(chapter);
		Logger.log("$$ .... SmartSplitChapter startIdentify ....");
	}

	/**
	 * 停止章节拆分
	 */
	@Override
	public final void onStopSplit()
	{
		SmartSplitChapter.cancelled = true;
		if (SmartSplitChapter.sSplitter != null)
		{
			SmartSplitChapter.sSplitter.setCancelled(SmartSplitChapter.cancelled);
			SmartSplitChapter.sSplitter.setHandler(null);
			SmartSplitChapter.sSplitter = null;
		}
	}

	@Override
	public IBinder asBinder()
	{
		return null;
	}
}
