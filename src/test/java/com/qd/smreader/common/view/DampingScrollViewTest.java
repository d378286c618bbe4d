package com.qd.smreader.common.view;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DampingScrollViewTest {

	/** Content pulled down past the threshold and let go tells the pull-down listener. */
	@Test
	public void pullDownPastThresholdTellsListener() {
		DampingScrollView view = new DampingScrollView(RuntimeEnvironment.getApplication(), null);
		View content = new View(view.getContext());
		view.addView(content);
		view.onFinishInflate();
		view.setMode(1);
		view.layout(0, 0, 720, 1280);
		content.layout(0, 0, 720, 2000);
		final int[] pulls = new int[1];
		view.setPullDownListener(new PullDownListener() {
			@Override
			public void onPullDown() {
				pulls[0]++;
			}
		});
		long now = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 360, 100, 0));
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 360, 400, 0));
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 360, 400, 0));
		assertEquals(1, pulls[0]);
	}
}
