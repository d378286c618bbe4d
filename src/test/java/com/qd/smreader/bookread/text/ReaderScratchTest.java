package com.qd.smreader.bookread.text;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.qd.smreader.AppDriver;
import com.qd.smreader.setting.SettingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReaderScratchTest {
	@Test
	public void scratch() throws Exception {
		SettingManager.getInstance().setPageTurnMode(Integer.parseInt(System.getProperty("mode", "0")));
		AppDriver app = new AppDriver();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextViewerActivity.class);
		intent.putExtra("absolutePath", "/tmp/reader-work/book.txt");
		app.start(intent);
		app.settle(1500);
		TextViewerActivity a = (TextViewerActivity) app.current();
		System.out.println("PAGE0 " + a.textDraw.getFirstChar());
		app.shot("s-first");
		touch(a.textDraw, new float[][] {{650, 1100}, {650, 1100}});
		app.settle(1500);
		System.out.println("PAGE1 " + a.textDraw.getFirstChar());
		app.shot("s-tap-next");
		touch(a.textDraw, new float[][] {{600, 700}, {450, 700}, {300, 700}, {100, 700}});
		app.settle(1500);
		System.out.println("PAGE2 " + a.textDraw.getFirstChar());
		app.shot("s-swipe-next");
		touch(a.textDraw, new float[][] {{100, 700}, {300, 700}, {450, 700}, {650, 700}});
		app.settle(1500);
		System.out.println("PAGE3 " + a.textDraw.getFirstChar());
		app.shot("s-swipe-prev");
		touch(a.textDraw, new float[][] {{360, 640}, {360, 640}});
		app.settle(1000);
		app.shot("s-menu");
		System.out.println(app.texts());
		app.back();
		app.back();
		app.settle(500);
		System.out.println("TOP " + app.current() + " fin=" + a.isFinishing());
		com.qd.smreader.favorite.FavoriteDatabase db = new com.qd.smreader.favorite.FavoriteDatabase();
		db.open();
		com.qd.smreader.favorite.model.HistoryRecord r = db.getRecord("/tmp/reader-work/book.txt");
		db.close();
		System.out.println("REC " + (r == null ? null : r.getLocation() + " off=" + r.getOffset() + " pct=" + r.getPercent() + " " + r.getSummary()));
	}

	static void touch(View v, float[][] pts) {
		long down = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, pts[0][0], pts[0][1], 0));
		for (int i = 1; i < pts.length - 1; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE, pts[i][0], pts[i][1], 0));
		}
		float[] last = pts[pts.length - 1];
		v.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * pts.length, MotionEvent.ACTION_UP, last[0], last[1], 0));
	}

	static void dump(View v, String ind) {
		System.out.println(ind + v.getClass().getSimpleName() + " " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "") + " [" + v.getLeft() + "," + v.getTop() + "," + v.getWidth() + "x" + v.getHeight() + "] vis=" + v.getVisibility());
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
	}
}
