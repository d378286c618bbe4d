package com.qd.smreader.bookread.text.textpanel;

import android.os.Handler;

import com.qd.smreader.bookread.text.textpanel.page.Page;
import com.qd.smreader.bookread.text.textpanel.page.PageBuilder;
import com.qd.smreader.common.ActivityStack;
import com.qd.smreaderlib.log.Logger;

/**
 * Animates a vertical scroll in steps posted to the view's queue (turn mode 0), or turns a whole
 * page at once (turn mode 1).
 */
final class FlingRunnable implements Runnable {

	FlingRunnable(TextDraw draw) {
		super();
		this.draw = draw;
		// Holds Integer.MAX_VALUE until a mode-0 fling computes a real distance.
		offset = 0x7fffffff;
	}

	/**
	 * With keep-last-line on, one line overlaps the next screen. A 1000px view with 40px text and
	 * 10px spacing moves 950px.
	 */
	private int computeTarget(boolean forward) {
		int target;
		if (draw.pages == null) {
			Logger.error("error ");
			target = draw.defaultScrollTarget;
		} else {
			float offset;
			if (forward) {
				offset = draw.scrollOffset - draw.viewHeight;
				if (draw.settings.isKeepLastLine()) {
					offset += draw.textHeight + draw.lineSpacing;
				}
			} else {
				offset = draw.scrollOffset + draw.viewHeight;
				if (draw.settings.isKeepLastLine()) {
					offset -= draw.textHeight + draw.lineSpacing;
				}
			}
			if (!forward && draw.viewHeight >= -draw.scrollOffset) {
				target = draw.atFirstChapter ? (int) -draw.scrollOffset : (int) (offset);
			} else {
				PagePosition pvi = draw.getPagePosition(offset, false);
				// A target beyond the loaded pages falls back to the default target.
				if (pvi.pageIndex >= draw.pages.size()) {
					target = draw.defaultScrollTarget;
				} else {
					// Align the target to a line boundary of the page it falls in
					target = (int) (offset - (((Page) draw.pages.getOrNull(pvi.pageIndex)).snapOffset(pvi.offset,
							draw.settings.getLineMode(), draw.textHeight + draw.lineSpacing, draw.textHeight)
							- pvi.offset * 1.0F));
				}
			}
		}
		return target;
	}

	public final void fling(int direction) {
		// A fling toward a boundary within 5px is ignored.
		if ((direction != -1 || !draw.isAtBoundary(-5.0F, true)) && (direction != 1 || !draw.isAtBoundary(5.0F, true))) {
			this.direction = direction;
			// This loop runs at most once, so the calling thread waits a single 100 ms while
			// preparing or loading.
			for (int i = 0; (draw.preparing || draw.loading) && i <= 0; i++) {
				try {
					Thread.sleep(100L);
				} catch (Exception e) {
					Logger.error(e);
				}
			}

			if (draw.settings.getTurnMode() == 0) {
				draw.prepareScroll();
				if (this.direction == 1) {
					draw.scrollTarget = computeTarget(true);
					offset = draw.scrollTarget - (int) draw.scrollOffset;
				} else {
					draw.scrollTarget = computeTarget(false);
					offset = draw.scrollTarget - (int) draw.scrollOffset;
				}
			}
			draw.scrolling = true;
			// Removing pending callbacks ensures only one step sequence runs at a time.
			draw.removeCallbacks(this);
			switch (draw.settings.getTurnMode()) {
			case 0:
				distance = -offset;
				if (draw.settings.smoothScroll) {
					// Smooth scrolling uses five steps, so -500 gives steps of -100. Distances
					// under 5px go in a single step.
					step = distance / 5;
					if (step == 0) {
						step = distance;
					}
				} else {
					// The whole distance minus the direction goes in one step. run() trims any
					// step that would overshoot.
					step = distance / 1 - this.direction;
				}
				travelled = 0;
				draw.post(this);
				break;

			case 1:
			{
				draw.turnDirection = this.direction;
				int initialDirection = draw.turnDirection;
				if (draw.pageTurner != null) {
					// The tap side overrides only turnDirection. The switch below still uses the
					// direction passed in.
					synchronized (draw.pageLock) {
						// The touched side decides the turn direction
						if (draw.settings.isTapTurnEnabled() && !draw.autoReading) {
							int side = draw.pageTurner.getTouchSide();
							if (side == 1) {
								draw.turnDirection = -1;
							} else if (side == 2) {
								draw.turnDirection = 1;
							}
						}
						switch (initialDirection) {
						case -1:
							// Slots 0 and 4 are the ends of the five-slot page ring. The far end
							// is dropped before shifting, and slot 2 is rebuilt if it is blank.
							if (draw.pages.get(4) != null) {
								draw.dropLastPage();
							}
							draw.pageSwitcher.toPrevious();
							draw.preparePreviousPage();
							if (PageBuilder.isPageBlank((Page) draw.pages.get(2))) {
								draw.rebuildPage((Page) draw.pages.get(2));
							}
							break;
						case 1:
							if (draw.pages.get(0) != null) {
								draw.dropFirstPage();
							}
							draw.pageSwitcher.toNext();
							draw.preparePage(3);
							break;
						default:
							break;
						}
					}
					TextDraw.notifyPageTurned();
				}
				draw.updateReadPosition();
				draw.updatePageState();
				draw.scrolling = false;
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
		// Each run adds one step until the distance is covered, and the last step is trimmed. A
		// distance of -500 with steps of -150 goes -150, -300, -450, then -50.
		if (Math.abs(travelled) < Math.abs(distance)) {
			if (Math.abs(travelled + step) > Math.abs(distance)) {
				step = distance - travelled;
			}
			int dis = step;
			if (draw.pages == null || draw.pages.size() == 0) {
				// Steps of 4px or less send no tool message.
				if (dis < -4) {
					draw.toolHandler.sendEmptyMessage(5);
				}
				if (dis > 4) {
					draw.toolHandler.sendEmptyMessage(1);
				}
			} else if (dis > 0) {
				if (!draw.reachedEnd) {
					if (dis > 4) {
						draw.toolHandler.sendEmptyMessage(-5);
					}
					if (draw.isScrollBlocked()) {
						if (dis > 4) {
							draw.scrollHandler.sendEmptyMessage(1);
						}
					} else {
						draw.scrollOffset = draw.scrollOffset - dis;
						if (draw.atLastChapter) {
							draw.scrollHandler.sendEmptyMessage(0);
						} else {
							// Loading the next chapter starts once the offset reaches the top of
							// the second-to-last page.
							if ((int) draw.scrollOffset <= -draw.getPageTop(draw.pages.size() - 2)
									&& !draw.loading) {
								draw.loadNext((Handler) null);
							}
							int pvi = draw.getCurrentPageIndex();
							// On the last page the offset snaps to its top, and reachedEnd blocks
							// further forward steps.
							if (pvi == draw.pages.size() - 1) {
								draw.scrollOffset = -draw.getPageTop(draw.pages.size() - 1);
								draw.scrolling = false;
								draw.reachedEnd = true;
							} else {
								draw.scrollHandler.sendEmptyMessage(0);
							}
						}
					}
				}
			} else if (dis < 0) {
				draw.reachedEnd = false;
				if (dis < -4) {
					draw.toolHandler.sendEmptyMessage(-1);
				}
				// In the first chapter the offset cannot go above the top of the first page.
				if (draw.scrollOffset >= -((Page) draw.pages.peekFirst()).getTop() && draw.atFirstChapter) {
					draw.scrollOffset = -((Page) draw.pages.peekFirst()).getTop();
					draw.scrolling = false;
				} else {
					draw.scrollOffset = draw.scrollOffset - dis;
					if (draw.scrollOffset >= -draw.getPageTop(2) && !draw.loading) {
						if (draw.atFirstChapter) {
							draw.scrollHandler.sendEmptyMessage(0);
						} else {
							draw.loadPrevious(2, null);
							draw.scrollHandler.sendEmptyMessage(0);
						}
					} else if (draw.scrollOffset >= -draw.getPageTop(1)) {
						if (draw.atFirstChapter) {
							draw.scrollHandler.sendEmptyMessage(0);
						}
					} else {
						draw.scrollHandler.sendEmptyMessage(0);
					}
				}
			}
			travelled += step;
			// A zero step stops reposting, which ends the animation.
			if (step != 0) {
				draw.post(this);
			}
		} else {
			// The offset snaps to the exact target unless the position lookup throws, or points
			// past the loaded pages in the last chapter.
			if (draw.scrolling) {
				PagePosition pvi;
				try {
					pvi = draw.getPagePosition(draw.scrollOffset, false);
				} catch (Exception exception) {
					draw.finishScroll();
					return;
				}
				if (draw.atLastChapter && pvi.pageIndex > draw.pages.size()) {
					draw.finishScroll();
					return;
				}
				draw.scrollOffset = draw.scrollTarget;
				draw.scrolling = false;
			}
			if (draw.pages == null) {
				draw.finishScroll();
			} else {
				if (direction == 1) {
					if (draw.scrollOffset < -draw.getPageTop(2)) {
						draw.loadNext(draw.scrollHandler);
					}
				} else if (direction == -1 && draw.scrollOffset > -draw.getPageTop(2)) {
					draw.loadPrevious(2, draw.scrollHandler);
				}
				// The refresh is skipped while the app is in the background. Finishing the scroll
				// always happens.
				if (ActivityStack.isForeground()) {
					draw.refreshAfterScroll();
				}
				draw.finishScroll();
				draw.scrollHandler.sendEmptyMessage(1);
			}
		}
	}

	/**
	 * Pixel distance from the current scroll offset to the target.
	 */
	int offset;

	private int distance;

	private int travelled;

	int direction;

	private int step;
	final TextDraw draw;
}
