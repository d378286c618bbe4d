/*
 * Moves the reader one screen forward or back. In read mode 0, fling works out a line-aligned
 * target offset. run is then posted frame by frame and shifts draw.scrollOffset by step until
 * distance is covered, requesting pages near either end and finally snapping to the target. In
 * read mode 1, fling instead shifts the five-slot page ring under TextDraw.pageLock and redraws at
 * once. scrollOffset grows more negative as the reader moves forward.
 */
package com.qd.smreader.bookread.text.textpanel;

import android.os.Handler;

import com.qd.smreader.bookread.text.textpanel.page.PageBuilder;
import com.qd.smreader.common.ActivityStack;
import com.qd.smreaderlib.util.Logger;

final class FlingRunnable implements Runnable {

	FlingRunnable(TextDraw draw) {
		super();
		this.draw = draw;
		offset = 0x7fffffff;
	}

	/**
	 * Forward subtracts one screen height from scrollOffset and backward adds it. With
	 * keep-last-line on, one line (text size plus spacing) is given back so that line stays on
	 * screen. Example: offset -2000, height 1000, text 40 and spacing 10 give -2950 forward. Going
	 * back within one screen of the top lands on the first page's top when pageFull is set.
	 */
	private int computeTarget(boolean forward) {
		int target;
		if (draw.pages == null) {
			Logger.error("error ");
			target = (int) draw.scrollOffset;
		} else {
			float offset;
			if (forward) {
				offset = draw.scrollOffset - draw.viewHeight;
				if (draw.settings.isKeepLastLine()) {
					offset += draw.textSizePx + draw.lineSpacing;
				}
			} else {
				offset = draw.scrollOffset + draw.viewHeight;
				if (draw.settings.isKeepLastLine()) {
					offset -= draw.textSizePx + draw.lineSpacing;
				}
			}
			if (!forward && draw.viewHeight >= -draw.scrollOffset) {
				target = draw.pageFull ? -draw.pages.peekFirst().getTop() : (int) (offset);
			} else {
				PagePosition pvi = TextDraw.locatePageOf(draw, offset, false);
				if (pvi.pageIndex >= draw.pages.size()) {
					target = (int) offset;
				} else {
					// Align the target to a line boundary of the page it falls in
					target = (int) (offset - (draw.pages.getAt(pvi.pageIndex).snapOffset(pvi.offset,
							draw.settings.getParagraphSpacing(), draw.textSizePx + draw.lineSpacing, draw.textSizePx)
							- pvi.offset * 1.0F));
				}
			}
		}
		return target;
	}

	public final void fling(int direction) {
		// A ±5 call to scrollPagesOf comes first; when it returns true the fling does nothing
		// more.
		if ((direction != -1 || !TextDraw.scrollPagesOf(draw, -5.0F, true)) && (direction != 1 || !TextDraw.scrollPagesOf(draw, 5.0F, true))) {
			this.direction = direction;
			// Waits at most once, for 100 ms, for a page update in progress.
			for (int i = 0; draw.updatingPages && i <= 0; i++) {
				try {
					Thread.sleep(100L);
				} catch (Exception e) {
					Logger.error(e);
				}
			}

			if (draw.settings.getReadMode() == 0) {
				draw.flinging = false;
				if (this.direction == 1) {
					scrollTarget = computeTarget(true);
					offset = scrollTarget - (int) draw.scrollOffset;
				} else {
					scrollTarget = computeTarget(false);
					offset = scrollTarget - (int) draw.scrollOffset;
				}
			}
			draw.curlActive = true;
			// Drops any queued frame so only one animation runs.
			draw.removeCallbacks(this);
			switch (draw.settings.getReadMode()) {
			case 0:
				distance = -offset;
				if (draw.settings.smoothScroll) {
					// Gives about five frames. A distance under 5 pixels would give step 0, so it
					// moves in a single frame.
					step = distance / 5;
					if (step == 0) {
						step = distance;
					}
				} else {
					// Example: distance 1000 with direction 1 gives step 999; run then clamps the
					// second frame to the remaining 1.
					step = distance / 1 - this.direction;
				}
				travelled = 0;
				draw.post(this);
				break;

			case 1:
			{
				synchronized (TextDraw.pageLock) {
					switch (this.direction) {
					case -1:
						// Slots 0 and 4 are the ends of the five-slot page ring. The far end is
						// dropped, the ring shifts one slot on and the free end is built anew.
						if (draw.pages.get(4) != null) {
							draw.pageListener.recycle(draw.pages.get(4));
						}
						for (int slot = 4; slot > 0; slot--) {
							draw.pages.set(draw.pages.get(slot - 1), slot);
						}
						draw.pages.set(null, 0);
						draw.reachedEnd = false;
						draw.preloadPrevPage();
						break;
					case 1:
						if (draw.pages.get(0) != null) {
							draw.pageListener.recycle(draw.pages.get(0));
						}
						for (int slot = 0; slot < 4; slot++) {
							draw.pages.set(draw.pages.get(slot + 1), slot);
						}
						draw.pages.set(null, 4);
						draw.pageFull = false;
						draw.loadNextPage(3);
						break;
					default:
						break;
					}
				}
				// Page mode ends here; run is not posted.
				draw.lastTurnTime = System.currentTimeMillis();
				draw.curlActive = false;
				draw.setPercentInvalidate();
				draw.postInvalidate();
				return;
			}
			default:
				break;
			}
		}
	}

	@Override
	public final void run() {
		if (Math.abs(travelled) < Math.abs(distance)) {
			// Clamps the last frame so travelled ends exactly on distance.
			if (Math.abs(travelled + step) > Math.abs(distance)) {
				step = distance - travelled;
			}
			int dis = step;
			if (draw.pages == null || draw.pages.size() == 0) {
				if (dis < -4) {
					draw.toolHandler.sendEmptyMessage(5);
				}
				if (dis > 4) {
					draw.toolHandler.sendEmptyMessage(1);
				}
			} else if (dis > 0) {
				// Moving forward: at the page end only a scroll message is sent. Otherwise the
				// offset moves, and another page is requested once the offset passes the height of
				// all but the last two loaded pages.
				if (!draw.reachedEnd) {
					if (dis > 4) {
						draw.toolHandler.sendEmptyMessage(-5);
					}
					if (draw.isAtPageEnd()) {
						if (dis > 4) {
							draw.scrollHandler.sendEmptyMessage(1);
						}
					} else {
						draw.scrollOffset = draw.scrollOffset - dis;
						if (draw.reachedEnd) {
							draw.scrollHandler.sendEmptyMessage(0);
						} else {
							if ((int) draw.scrollOffset <= -draw.getHeightOfPages(draw.pages.size() - 2)
									&& !draw.updatingPages) {
								draw.requestPageAsync((Handler) null);
							}
							int pvi = draw.getCurrentPageIndex();
							// Reaching the last loaded page pins the offset to that page's start,
							// marks the end and ends the curl.
							if (pvi == draw.pages.size() - 1) {
								draw.scrollOffset = -draw.getHeightOfPages(draw.pages.size() - 1);
								draw.curlActive = false;
								draw.reachedEnd = true;
							} else {
								draw.scrollHandler.sendEmptyMessage(0);
							}
						}
					}
				}
			} else if (dis < 0) {
				// Moving back clears the end flag; with pageFull set, the offset cannot go above
				// the first page's top.
				draw.reachedEnd = false;
				if (dis < -4) {
					draw.toolHandler.sendEmptyMessage(-1);
				}
				if (draw.scrollOffset >= -draw.pages.peekFirst().getTop() && draw.pageFull) {
					draw.scrollOffset = -draw.pages.peekFirst().getTop();
					draw.curlActive = false;
				} else {
					draw.scrollOffset = draw.scrollOffset - dis;
					if (draw.scrollOffset >= -draw.getHeightOfPages(2) && !draw.updatingPages) {
						if (draw.pageFull) {
							draw.scrollHandler.sendEmptyMessage(0);
						} else {
							draw.requestPageAtAsync(1, null);
							draw.scrollHandler.sendEmptyMessage(0);
						}
					} else if (draw.scrollOffset >= -draw.getHeightOfPages(1)) {
						if (draw.pageFull) {
							draw.scrollHandler.sendEmptyMessage(0);
						}
					} else {
						draw.scrollHandler.sendEmptyMessage(0);
					}
				}
			}
			travelled += step;
			if (step != 0) {
				draw.post(this);
			}
		} else {
			// When finished, snaps to the computed target. If the offset cannot be located, or
			// lies past the pages at the end, the fling just stops.
			if (draw.curlActive) {
				PagePosition pvi;
				try {
					pvi = TextDraw.locatePageOf(draw, draw.scrollOffset, false);
				} catch (Exception exception) {
					draw.stopFling();
					return;
				}
				if (draw.reachedEnd && pvi.pageIndex >= draw.pages.size()) {
					draw.stopFling();
					return;
				}
				draw.scrollOffset = scrollTarget;
				draw.curlActive = false;
			}
			if (draw.pages == null) {
				draw.stopFling();
			} else {
				if (direction == 1) {
					if (draw.scrollOffset < -draw.getHeightOfPages(2)) {
						draw.requestPageAsync(draw.scrollHandler);
					}
				} else if (direction == -1 && draw.scrollOffset > -draw.getHeightOfPages(2)) {
					draw.requestPageAtAsync(1, draw.scrollHandler);
				}
				// Progress is only recomputed while the app is in the foreground.
				if (ActivityStack.isForeground()) {
					draw.setPercentInvalidate();
				}
				draw.stopFling();
				draw.scrollHandler.sendEmptyMessage(1);
			}
		}
	}

	/**
	 * Starts at Integer.MAX_VALUE; a scroll-mode fling sets it to the target minus the current
	 * offset.
	 */
	int offset;

	private int distance;

	private int travelled;

	int direction;

	private int scrollTarget;

	private int step;
	final TextDraw draw;
}
