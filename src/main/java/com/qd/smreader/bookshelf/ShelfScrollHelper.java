package com.qd.smreader.bookshelf;

import android.view.View;
import android.widget.ScrollView;

import com.qd.smreader.R;
import com.qd.smreader.util.DisplayUtil;

/**
 * Callbacks that hide the search keyboard and scroll a shelf page to a fixed offset.
 */
final class ShelfScrollHelper implements BookshelfSelection {
    final BookSelectActivity activity;

    ShelfScrollHelper(BookSelectActivity bookselectactivity) {
        activity = bookselectactivity;
    }

    @Override
    public final boolean isEditMode() {
        View pageView = activity.shelfAdapter.getPageView(activity.viewPager.b());
        if (pageView != null) {
            // Assumes the table's parent holds search_text and its grandparent is the scrolling
            // view.
            if (((View) pageView.getParent()).findViewById(R.id.search_text) != null) {
                DisplayUtil.hideSoftInput(((View) pageView.getParent())
                        .findViewById(R.id.search_text));
                ((View) pageView.getParent())
                        .findViewById(R.id.search_text).clearFocus();
                activity.focusHideButton();
            }
            boolean ret = false;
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

    @Override
    public final boolean isItemSelected(int i) {
        // For the target page, this only calls access$5200 and returns false.
        if (i == activity.targetPage) {
            BookSelectActivity.access$5200(activity);
        } else {
            // flagA is set by SearchTouchListener on touch down; the first call after that is
            // skipped and the flag is cleared, so touching the search box does not scroll the
            // page.
            if(activity.flagA){
                activity.flagA = false;
                return false;
            }

            View pageView = activity.shelfAdapter.getPageView(i);
            if (pageView != null) {
                if (((View) pageView.getParent())
                        .findViewById(R.id.search_text) != null) {
                    DisplayUtil.hideSoftInput(((View) pageView
                            .getParent()).findViewById(R.id.search_text));
                    ((View) pageView.getParent())
                            .findViewById(R.id.search_text).clearFocus();
                }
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

    @Override
    public final boolean isItemChecked(int i) {
        // Same check as above but against shelf_search_distance, with a smooth scroll. The
        // grandparent must be a ScrollView or the cast throws.
        View pageView = activity.shelfAdapter.getPageView(i);
        if (pageView != null) {
            boolean ret = false;

            if (pageView instanceof BookShelfTableLayout) {
            	if(((View)pageView.getParent().getParent()).getScrollY() !=
            			DisplayUtil.getDimension(R.dimen.shelf_search_distance)){
                    ((ScrollView)pageView.getParent().getParent()).smoothScrollTo(
                    		0, DisplayUtil.getDimension(R.dimen.shelf_search_distance));
            		ret = true;
            	}
            }
            // True only when a scroll was started.
            return ret;
        }
        return false;
    }
}
