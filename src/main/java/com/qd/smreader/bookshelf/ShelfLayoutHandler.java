/*
 * Builds the book selection screen's paged shelf when any message arrives, whatever its content:
 * it finds the views, restarts cover loading and reloads the files, then creates a
 * ShelfPagerAdapter and attaches it with its listeners before updating the search bar, up-level
 * button and skin.
 */
package com.qd.smreader.bookshelf;

import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.qd.smreader.R;
import com.qd.smreader.StyleableIds;


final class ShelfLayoutHandler extends Handler {
    final BookSelectActivity activity;

    ShelfLayoutHandler(BookSelectActivity bookselectactivity) {
        super();
        activity = bookselectactivity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        activity.initPageSize();
        activity.alphaAnimation.setDuration(50L);
        activity.upLevelPanel = activity.findViewById(R.id.shelf_list);
        activity.viewPager = (ViewPager) activity
                .findViewById(R.id.shelf_viewflow);
        BookSelectActivity.initFileFilter(activity);
        activity.coverLoader.clearTasks();
        activity.coverLoader.resume();
        // Files are reloaded before the adapter exists, since its page count is computed from
        // bookFiles and layoutHelper.
        activity.reloadFiles();
        activity.shelfAdapter = new ShelfPagerAdapter(
                activity, activity.selfActivity);
        // Starts at one page on each side; instantiateItem raises the limit as more pages get
        // built.
        activity.viewPager.setOffscreenPageLimit(1);
        // The indicator is shown only in page mode and with more than one page; with no books
        // getCount still returns 1, so it stays hidden.
        if (!activity.isListMode
                && activity.shelfAdapter != null
                && activity.shelfAdapter.getCount() != 1
                && activity.indicator != null) {
            activity.indicator.setVisibility(View.VISIBLE);
            activity.indicator.forceLayout();
        }
        if (activity.viewPager != null) {
            activity.viewPager.setShowTopListener(activity.showTopListener);
            activity.viewPager.setAdapter(activity.shelfAdapter);
            BookSelectActivity.initPageListeners(activity);
        }
        TypedArray typedarray = activity.selfActivity
                .obtainStyledAttributes(StyleableIds.attrs2);
        typedarray.recycle();
        BookSelectActivity.updateSearchBarVisibility(activity);
        BookSelectActivity.initUpLevelButton(activity);
        activity.updateUpLevelButton();
        activity.onSkinChanged(false);
    }
}
