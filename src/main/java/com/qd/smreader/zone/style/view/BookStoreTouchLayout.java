/*
 * Records touch-down and move events and the vertical and horizontal scroll offsets as a gesture
 * starts and moves, and keeps an optional StyleViewMarker set through setOnBookMoveUDListener.
 * Whether the gesture is intercepted is left to RelativeLayout on every path.
 */
package com.qd.smreader.zone.style.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class BookStoreTouchLayout extends RelativeLayout
{
	/**
	 * Copy of the most recent DOWN or MOVE event, replaced on each MOVE so it holds the previous
	 * step of the gesture.
	 */
	protected MotionEvent		downMotionEvent;
	protected int				startScrollX;
	protected int				startScrollY;

	private StyleViewMarker			bookMoveUDListener;
	protected MotionEvent		lastMotionEvent;

	private boolean				touchEnabled	= true;
	private boolean				touchActive		= false;

	public BookStoreTouchLayout(Context context)
	{
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		final int action = ev.getAction();
		switch (action)
		{
		case MotionEvent.ACTION_DOWN:
		{
			downMotionEvent = null;
			lastMotionEvent = null;

			startScrollX = 0;
			startScrollY = 0;
			// obtain makes copies because the framework recycles the passed event after dispatch.
			downMotionEvent = MotionEvent.obtain(ev);
			lastMotionEvent = MotionEvent.obtain(ev);
			startScrollY = getScrollY();
			startScrollX = getScrollX();
			break;
		}
		case MotionEvent.ACTION_MOVE:
		{
			lastMotionEvent = MotionEvent.obtain(ev);
			final float y = ev.getY();
			// Read before downMotionEvent is replaced below, so it holds the previous event's Y,
			// not the new one.
			final float lastY = downMotionEvent.getY();

			int previousScrollY = startScrollY;
			downMotionEvent = MotionEvent.obtain(ev);
			startScrollY = getScrollY();
			if (bookMoveUDListener != null)
			{
				final StyleViewMarker listener = bookMoveUDListener;
			}
		}
		}
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * 加在书城Layout上监听手势和移动上下底部位置监听
	 */
	public void setOnBookMoveUDListener(StyleViewMarker listener)
	{
		this.bookMoveUDListener = listener;
	}

}
