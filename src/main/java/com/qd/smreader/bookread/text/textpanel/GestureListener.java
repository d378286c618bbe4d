/*
 * Turns raw drag actions into selection moves. A vertical position starts at draw.selectionBottom
 * on action 0, follows dy while dragging on action 2, and on release (1 or 3) is compared with the
 * selection to call onMoveAbove or onMoveBelow. Each callback is passed on to draw.dragListener
 * when one is set.
 */
package com.qd.smreader.bookread.text.textpanel;

import com.qd.smreader.bookread.text.drag.DragListener;

final class GestureListener implements DragListener {

	private int position;

	private final int maxY;

	public GestureListener(TextDraw draw) {
		super();
		this.draw = draw;
		maxY = draw.getResources().getDisplayMetrics().heightPixels;
	}

	@Override
	public final void onStart() {
		if (this.draw.dragListener != null) {
			this.draw.dragListener.onStart();
		}
	}

	/**
	 * Keeps the position between 0 and the screen height. Example: 1900 plus 300 on a 2000-pixel
	 * screen gives 2000.
	 */
	private int clampPosition(int position, int dy) {
		int i = position;
		i += dy;
		if (i < 0) {
			i = 0;
		}
		if (i > maxY) {
			i = maxY;
		}
		return i;
	}

	@Override
	public final void onDrag(int action, int dx, int dy) {
		switch (action) {
		case 0:
			this.draw.dragging = false;
			position = (int) this.draw.selectionBottom;
			break;

		case 1:
		case 3:
			// A wide horizontal swipe cancels the drag
			if (Math.abs(dx) >= this.draw.viewWidth / 3) {
				this.draw.resetSelection();
				this.draw.dragPosition = -1;
				if (dx < 0) {
					onSwipeLeft();
				} else {
					onSwipeRight();
				}
				break;
			}
			position = clampPosition(position, dy);
			// A position inside the selection calls neither method, and the position resets to 0
			// either way.
			if (position < this.draw.selectionTop) {
				onMoveAbove(position);
			} else if (position > this.draw.selectionBottom) {
				onMoveBelow(position);
			}
			this.draw.dragging = false;
			position = 0;
			break;
		case 2:
			// Only action 2 is forwarded as onDrag; dragPosition feeds the redraw.
			this.draw.dragging = true;
			if (this.draw.dragListener != null) {
				this.draw.dragListener.onDrag(action, dx, dy);
			}
			position = clampPosition(position, dy);
			this.draw.dragPosition = position;
			this.draw.postInvalidate();
			break;
		default:
			break;
		}
	}

	@Override
	public final void onMoveAbove(int i) {
		if (this.draw.dragListener != null) {
			this.draw.dragListener.onMoveAbove(i);
		}
	}

	@Override
	public final void onMoveBelow(int i) {
		if (this.draw.dragListener != null) {
			this.draw.dragListener.onMoveBelow(i);
		}
	}

	@Override
	public final void onSwipeLeft() {
		if (this.draw.dragListener != null) {
			this.draw.dragListener.onSwipeLeft();
		}
	}

	@Override
	public final void onSwipeRight() {
		if (this.draw.dragListener != null) {
			this.draw.dragListener.onSwipeRight();
		}
	}

	final TextDraw draw;

}
