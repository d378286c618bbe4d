/*
 * Runs one chapter split in the background. If the temp file is missing, the chapter is first
 * extracted from the zip; the temp file is then split by a ChapterSplitter kept in the static
 * sSplitter, and the found chapters are written to the database in one transaction. Progress runs
 * from 78 to 96 during the write, then 98 and 100. The static cancelled flag and chapter.finished
 * are checked between steps, and onSplitFinished is followed by onSplitStopped or onSplitDone to
 * report the outcome.
 */
package com.qd.smreader.bookread.text;

import android.text.TextUtils;

import com.qd.smreader.browser.compressfile.CompressExtractor;
import com.qd.smreaderlib.chapter.split.ChapterEntry;
import com.qd.smreaderlib.chapter.split.ChapterSplitter;
import com.qd.smreaderlib.io.RandomFileReader;
import com.qd.smreaderlib.util.Logger;
import com.qd.smreaderlib.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 智能分片线程
 */
final class SmartSplitThread extends Thread
{
	final SmartSplitChapter chapter;

	SmartSplitThread(SmartSplitChapter chapter)
	{
		this.chapter = chapter;
	}

	@Override
	public final void run()
	{
		try
		{
			boolean needRemove = false;
			boolean cancelled = false;
			int splitState = 0;
			// Reset at the start so a cancel left from an earlier run does not stop this one.
			SmartSplitChapter.cancelled = false;
			// Extraction runs only for a path ending in .zip (any case) whose temp file does not
			// exist yet; an extraction error is only logged.
			if (!TextUtils.isEmpty(chapter.absolutePath) && !StringUtil.isEmpty(chapter.tempPath)
					&& !(new File(chapter.tempPath)).exists()
					&& chapter.absolutePath.toLowerCase(Locale.getDefault()).endsWith(".zip"))
			{
				CompressExtractor ze = new CompressExtractor(
						chapter.absolutePath);
				try
				{
					ze.extract(chapter.chapterName, chapter.chapterName);
				} catch (Exception e)
				{
					Logger.error(e);
				}
			}
			if (StringUtil.isEmpty(chapter.tempPath))
			{
				return;
			}
			chapter.splitter = new RandomFileReader(chapter.tempPath, "r");
			splitState = chapter.getSplitState();
			SmartSplitChapter.sSplitter = new ChapterSplitter(chapter.splitter,
					chapter.code);
			SmartSplitChapter.sSplitter.setHandler(chapter.completeHandler);
			ArrayList<ChapterEntry> result = SmartSplitChapter.sSplitter.split();
			// cancelled records a cancel, a finished chapter or a null split result, and any of
			// these skips the database write.
			if (cancelled = (SmartSplitChapter.cancelled || chapter.finished || result == null))
			{
				needRemove = true;
			}

			// 识别成功，在数据库中添加该目录
			if (!needRemove && result != null && result.size() > 0)
			{
				try
				{
					chapter.dbHelper.open(chapter);
					chapter.dbHelper.beginTransaction();
					// Existing chapters for the path are deleted inside the same transaction, and
					// setTransactionSuccessful is reached only if the loop was not cancelled.
					chapter.dbHelper.deleteChapters(chapter.absolutePath);
					ChapterEntry dir;
					int count = result.size();
					for (int i = 0; i < count && !cancelled; i++)
					{
						dir = result.get(i);
						// overTime is the chapter's offset as a percentage of the file length;
						// offset 5000 in a 20000-byte file gives 25.
						int overTime = (int) ((double) dir.offset / chapter.splitter.length() * 100.0);
						chapter.dbHelper.insertChapter(chapter.absolutePath, dir.title, dir.offset,
								chapter.chapterName, overTime);
						cancelled = SmartSplitChapter.cancelled || chapter.finished;
						// The write phase maps the index onto 78 to 96; i = 5 of 10 gives 78 + 0.5
						// * 18 = 87.
						int percent_temp = (int) (78.0F + (float) i / count * 18.0F);
						chapter.updateProgress(percent_temp);
					}
					chapter.updateProgress(96);
					if (!cancelled)
					{
						chapter.dbHelper.setTransactionSuccessful();
					}
				} catch (Exception e)
				{
					Logger.error(e);
				} finally
				{
					chapter.dbHelper.endTransaction();
					chapter.dbHelper.close();
				}
			}
			SmartSplitChapter.sSplitter = null;
			if (!SmartSplitChapter.cancelled && !chapter.finished)
			{
				chapter.updateProgress(98);
			}
			SmartSplitChapter.onSplitFinished(chapter, cancelled, splitState);
		} catch (Exception e)
		{
			Logger.error(e);
			return;
		}
		// An exception above returns early, so neither stopped nor done is reported in that case.
		if (SmartSplitChapter.cancelled)
		{
			SmartSplitChapter.onSplitStopped(chapter);
		}
		else if (!chapter.finished)
		{
			chapter.updateProgress(100);
			SmartSplitChapter.onSplitDone(chapter);
		}
	}
}
