/*
 * A bound service that splits a book's text on a background thread, reports progress and
 * completion to a bound listener, and stores a split state per file and chapter in the chapter
 * database. The running splitter sits in a static field, so isRunning and stopSplitting see it
 * across service instances and bindings. onBind points that splitter at this service's handler,
 * while onUnbind detaches both the handler and the listener. onBind also reads the file path,
 * chapter name, code and request from the intent extras and works out which path to read. The
 * static helpers take the service instance and move it through preparing, running and finishing a
 * split.
 */
package com.qd.smreader.bookread.text;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;

import com.qd.smreader.R;
import com.qd.smreader.common.db.ChapterInfoDatabase;
import com.qd.smreader.common.db.SqlUtil;
import com.qd.smreaderlib.chapter.split.ChapterSplitter;
import com.qd.smreaderlib.io.RandomFileReader;
import com.qd.smreaderlib.util.Logger;
import com.qd.smreaderlib.util.storage.StoragePaths;

import java.util.Locale;

public class SmartSplitChapter extends Service {

	  String	             chapterName;

	  String	             absolutePath;

	  int	                 code;

	  int	                 request;

	  /**
	   * Static, so a stop request is visible to every instance; set by stopSplitting.
	   */
	  static boolean	     cancelled	                  = false;

	  static ChapterSplitter	sSplitter	                  = null;

	  /**
	   * Filled in onBind with the first character of each entry of R.array.chapter_ch; that array
	   * may have at most five entries.
	   */
	  private char[]	     chapterPrefixes	          = new char[5];

	  /**
	   * True while a splitter is registered; stopSplitting clears it.
	   */
	  public static boolean isRunning() {
		  return sSplitter != null;
	  }

	  SplitCallbackStub	 binder	                      = new SmartSplitCallback(this);

	  String	             tempPath;

	  ChapterInfoDatabase	 dbHelper	                  = new ChapterInfoDatabase();

	  RandomFileReader	     splitter	                  = null;

	  boolean	             finished	                  = false;

	  SplitProgressListener	 listener;

	  int	                 progress	                  = 0;

	  Handler	             progressHandler	          = new SmartSplitEmptyHandler(this);

	  Handler	             completeHandler	          = new SmartSplitProgressHandler(this);

	  @Override
	  public IBinder onBind(Intent intent) {
		  // A split that outlived an earlier binding reports to this service's handler again.
		  if (sSplitter != null) {
			  sSplitter.setHandler(completeHandler);
		  }

		  String[] chapterRegs = getResources().getStringArray(R.array.chapter_ch);
		  for (int i = 0; i < chapterRegs.length; i++) {
			  chapterPrefixes[i] = chapterRegs[i].charAt(0);
		  }

		  absolutePath = intent.getExtras().getString("absolutePath");
		  chapterName = intent.getExtras().getString("chapterName");

		  String filename = absolutePath;
		  String chaptername = chapterName;

		  // Extension checks ignore case. A .TXT file is read in place, while .zip and .rar files
		  // map to /temp/ plus the chapter name, resolved by StoragePaths. Any other extension
		  // leaves tempPath as it was.
		  if (filename.toLowerCase(Locale.getDefault()).endsWith(".txt")) {
			  tempPath = filename;
		  } else {
			  if (filename.toLowerCase(Locale.getDefault()).endsWith(".zip")) {
				  String output = "/temp/" + chaptername;
				  tempPath = StoragePaths.resolvePath(output);
			  } else if (filename.toLowerCase(Locale.getDefault()).endsWith(".rar")) {
				  String output = "/temp/" + chaptername;
				  tempPath = StoragePaths.resolvePath(output);
			  }
		  }

		  code = intent.getExtras().getInt("code");
		  request = intent.getExtras().getInt("request");
		  Logger.debug("$$  **** SmartSplitChapter onBind ****");

		  return binder;
	  }

	  @Override
	  public boolean onUnbind(Intent intent) {
		  // Detaching the handler and the listener stops callbacks from reaching an unbound
		  // client; updateProgress and notifyFinished skip a null listener.
		  if (sSplitter != null) {
			  sSplitter.setHandler(null);
		  }
		  listener = null;
		  Logger.debug("$$  ---- SmartSplitChapter onUnbind ----");
		  return super.onUnbind(intent);
	  }

	  /**
	   * Cancels and forgets the shared splitter, after which isRunning returns false. Does nothing
	   * when no splitter is registered.
	   */
	  public static void stopSplitting() {
		  if (sSplitter != null) {
			  cancelled = true;
			  sSplitter.setCancelled(true);
			  sSplitter.setHandler(null);
			  sSplitter = null;
		  }
	  }

	  @Override
	  public void onCreate() {
		  super.onCreate();
		  Logger.info("$$  **** SmartSplitChapter onCreate ****");
	  }

	  @Override
	  public void onDestroy() {
		  super.onDestroy();
		  Logger.info("$$  ---- SmartSplitChapter onDestroy ----");
		  // Destroying the service cancels any running split.
		  stopSplitting();
	  }

	  @Override
	  public void onStart(Intent intent, int startId) {
		  Logger.info("$$  **** SmartSplitChapter onstart ****");
	  }

	  /**
	   * 更新进度（最大100）并通知监听器
	   */
	  void updateProgress(int progress) {
		  if (progress > 100) {
			  progress = 100;
		  }
		  this.progress = progress;
		  // Listener errors are logged and not rethrown.
		  try {
			  if (listener != null) {
				  listener.setProgress(progress);
			  }
		  } catch (Exception e) {
			  Logger.debug(e);
		  }
	  }

	  void notifyFinished() {
		  try {
			  if (listener != null) {
				  // Passes the request value from the bind intent to the listener.
				  listener.setCancelState(request);
			  }
		  } catch (Exception e) {
			  Logger.debug(e);
		  }
	  }

	  void startSplitThread() {
		  new SmartSplitThread(this).start();
	  }

	  /**
	   * 读取章节拆分状态，没有记录时返回0
	   */
	  final int getSplitState() {
		  int state = -1;
		  dbHelper.open(this);
		  try {
			  // Reads column 3 of the first matching row. With no matching row, getInt throws, and
			  // that error, like any other database error, becomes -1, which is returned as 0. So
			  // 0 means both no record and a stored 0.
			  Cursor cursor = dbHelper.database.rawQuery("select * from chaptersplitstate where AbsoluteFileName='"
			          + SqlUtil.escape(absolutePath) + "' and ChapterName='" + SqlUtil.escape(chapterName)
			          + "';", null);
			  if (cursor != null) {
				  try {
					  cursor.moveToFirst();
					  state = cursor.getInt(3);
				  } finally {
					  cursor.close();
				  }
			  } else {
				  state = -1;
			  }
		  } catch (Exception e) {
			  Logger.debug(e);
			  state = -1;
		  } finally {
			  dbHelper.close();
		  }
		  if (-1 == state) {
			  state = 0;
		  }
		  return state;
	  }

	  /**
	   * 成功时记录状态1及拆分结果，失败时记录状态2
	   */
	  void updateChapterSplitState(boolean success, int result) {
		  // The database is opened and closed around each write; failures are logged and not
		  // rethrown.
		  dbHelper.open(this);
		  try {
			  if (success) {
				  dbHelper.updateSplitState(absolutePath, chapterName, 1, result);
			  } else {
				  dbHelper.updateSplitState(absolutePath, chapterName, 2, 0);
			  }
		  } catch (Exception e) {
			  Logger.error(e);
		  } finally {
			  dbHelper.close();
		  }
		  Logger.debug("$$  .... upDateChapterSplitState ....");
	  }

	  void sendProgressMessage() {
		  progressHandler.sendEmptyMessage(0);
	  }

	  @Override
	  public void onRebind(Intent intent) {
		  super.onRebind(intent);
		  Logger.info("$$ .... SmartSplitChapter onRebind ....");
	  }
	  /**
	   * Closes the file the split reads.
	   */
	  static void releaseResources(SmartSplitChapter chapter) {
		  // A failure to close is logged, and the reader is dropped anyway.
		  if (chapter.splitter != null) {
			  try {
				  chapter.splitter.close();
			  } catch (java.io.IOException e) {
				  Logger.debug(e);
			  }
			  chapter.splitter = null;
		  }
	  }

	  /**
	   * Readies the service for a new split.
	   */
	  static void prepareSplit(SmartSplitChapter chapter) {
		  // Closes any reader left from an earlier split before finished and progress are reset to
		  // false and 0.
		  releaseResources(chapter);
		  chapter.finished = false;
		  chapter.progress = 0;
	  }

	  /**
	   * Starts the worker thread once identification begins.
	   */
	  static void onIdentifyStarted(SmartSplitChapter chapter) {
		  chapter.startSplitThread();
	  }

	  /**
	   * Records the outcome: a completed split stores state 1 with the earlier state as its
	   * result, a cancelled one state 2.
	   */
	  static void onSplitFinished(SmartSplitChapter chapter, boolean cancelled, int splitState) {
		  chapter.updateChapterSplitState(!cancelled, splitState);
	  }

	  static void onSplitStopped(SmartSplitChapter chapter) {
		  chapter.notifyFinished();
	  }

	  /**
	   * Unlike onSplitStopped, this marks the split finished before notifying the listener.
	   */
	  static void onSplitDone(SmartSplitChapter chapter) {
		  chapter.finished = true;
		  chapter.notifyFinished();
	  }
}
