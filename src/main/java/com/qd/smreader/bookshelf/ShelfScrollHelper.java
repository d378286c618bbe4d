/*
 * Moves a shelf page's scroll view between resting positions for the book selection screen or the
 * old shelf, using the page tables the pager adapter returns from getPageView. Each page's table
 * sits two levels under its scroll view, and the table's parent holds the search box. The edit and
 * selection checks hide the keyboard and snap the page to shelf_scroll_distance, while the check
 * test scrolls it smoothly to shelf_search_distance; each returns true only when it had to move
 * the page.
 */
package com.qd.smreader.bookshelf;

import android.view.View;
import android.widget.ScrollView;

import com.qd.smreader.R;
import com.qd.smreader.util.DisplayUtil;

final class ShelfScrollHelper implements BookshelfSelection {
    final BookSelectActivity activity;
    /** The old shelf, whose pages these are; then activity is null. */
    final BookShelfActivity shelf;

    ShelfScrollHelper(BookSelectActivity bookselectactivity) {
        activity = bookselectactivity;
        shelf = null;
    }

    ShelfScrollHelper(BookShelfActivity shelf) {
        activity = null;
        this.shelf = shelf;
    }

    /**
     * Picks the adapter and pager of whichever host this helper was built for.
     */
    private ShelfPagerAdapter adapter() {
        return shelf != null ? shelf.pagerAdapter : activity.shelfAdapter;
    }

    private ViewPager pager() {
        return shelf != null ? shelf.viewPager : activity.viewPager;
    }

    /**
     * Acts on the pager's current page: returns false without an adapter or a built page, and
     * false when that page already rests at shelf_scroll_distance.
     */
    @Override
    public final boolean isEditMode() {
        if (adapter() == null) {
            return false;
        }
        View pageView = adapter().getPageView(pager().getCurrentItem());
        if (pageView != null) {
            // Besides hiding the keyboard, focus is moved away through the old shelf or the
            // activity.
            if (((View) pageView.getParent()).findViewById(R.id.search_text) != null) {
                DisplayUtil.hideSoftInput(((View) pageView.getParent())
                        .findViewById(R.id.search_text));
                ((View) pageView.getParent())
                        .findViewById(R.id.search_text).clearFocus();
                if (shelf != null) {
                    shelf.requestHideFocus();
                } else {
                    activity.focusHideButton();
                }
            }
            boolean ret = false;
            // Pages whose stored view is not a BookShelfTableLayout are never scrolled.
            if (pageView instanceof BookShelfTableLayout) {
            	if(((View) pageView.getParent().getParent()).getScrollY() != 
            			DisplayUtil.getDimension(R.dimen.shelf_scroll_distance)){
                    ((View) pageView.getParent().getParent()).scrollTo(
                    		0, DisplayUtil.getDimension(R.dimen.shelf_scroll_distance));
            		ret = true;
            	}
            }
            return ret;
        }
        return false;
    }

    /**
     * Works on page i rather than the current one and, unlike isEditMode, clears the box's focus
     * without moving focus elsewhere.
     */
    @Override
    public final boolean isItemSelected(int i) {
        // For the target page, this only clears the target and returns false.
        if (activity != null && i == activity.targetPage) {
            BookSelectActivity.clearTargetPage(activity);
        } else {
            // isTouchHandled is set by SearchTouchListener on touch down; the first call after that is
            // skipped and the flag is cleared, so touching the search box does not scroll the
            // page.
            if (shelf != null ? shelf.isTouchHandled : activity.isTouchHandled) {
                if (shelf != null) {
                    shelf.isTouchHandled = false;
                } else {
                    activity.isTouchHandled = false;
                }
                return false;
            }

            View pageView = adapter().getPageView(i);
            if (pageView != null) {
                if (((View) pageView.getParent())
                        .findViewById(R.id.search_text) != null) {
                    DisplayUtil.hideSoftInput(((View) pageView
                            .getParent()).findViewById(R.id.search_text));
                    ((View) pageView.getParent())
                            .findViewById(R.id.search_text).clearFocus();
                }
                // Example: a page scrolled to 0 is jumped to shelf_scroll_distance and true is
                // returned; a page already there gives false.
                boolean ret = false;

                if (pageView instanceof BookShelfTableLayout) {
                	if(((View)pageView.getParent().getParent()).getScrollY() !=
                			DisplayUtil.getDimension(R.dimen.shelf_scroll_distance)){
                        ((View) pageView.getParent().getParent()).scrollTo(
                        		0, DisplayUtil.getDimension(R.dimen.shelf_scroll_distance));
                		ret = true;
                	}
                }
                return ret;
            }
        }
        
        return false;
    }

    /**
     * Scrolls page i with animation to shelf_search_distance instead of jumping, leaves the search
     * box and keyboard alone, and returns true when the scroll starts.
     */
    @Override
    public final boolean isItemChecked(int i) {
        View pageView = adapter().getPageView(i);
        if (pageView != null) {
            boolean ret = false;

            if (pageView instanceof BookShelfTableLayout) {
            	// The grandparent is cast to ScrollView here, so the panel layout must keep a
            	// ScrollView at that level.
            	if(((View)pageView.getParent().getParent()).getScrollY() !=
            			DisplayUtil.getDimension(R.dimen.shelf_search_distance)){
                    ((ScrollView)pageView.getParent().getParent()).smoothScrollTo(
                    		0, DisplayUtil.getDimension(R.dimen.shelf_search_distance));
            		ret = true;
            	}
            }
            return ret;
        }
        return false;
    }
}
