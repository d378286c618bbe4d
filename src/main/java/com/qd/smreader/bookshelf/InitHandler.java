package com.qd.smreader.bookshelf;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.qd.smreader.R;

/**
 * Builds the old shelf once its layout is set: the grid metrics, the pager of shelf pages over the
 * files of the current folder, the page indicator, the title bar buttons and, when it was left in
 * list mode, the list.
 */
final class InitHandler extends Handler {
    final BookShelfActivity activity;

    InitHandler(BookShelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        BookShelfActivity a = activity;
        a.initLayoutHelper();
        a.fadeIn.setDuration(50L);
        a.listPanel = a.findViewById(R.id.shelf_list);
        a.viewPager = (ViewPager) a.findViewById(R.id.shelf_viewflow);
        a.initDisplayFilter();
        a.editController = new EditController(a);
        // The cover queue starts empty for the new listing.
        a.thumbnailLoader.clearTasks();
        a.thumbnailLoader.resume();
        a.reloadFiles();
        a.loadNewFileHints();
        a.pagerAdapter = new ShelfPagerAdapter(a, a);
        a.viewPager.setOffscreenPageLimit(1);
        a.viewPager.setShowTopListener(a.showTopListener);
        a.viewPager.setAdapter(a.pagerAdapter);
        a.initPageIndicator();
        a.initSyncPanel();
        a.initUplevelButton();
        a.initMessageChecker();
        a.findViewById(R.id.shelf_complete_button).setOnClickListener(a.menuClickListener);
        a.findViewById(R.id.shelf_sort_setting_button).setOnClickListener(a.menuClickListener);
        a.findViewById(R.id.label_top).setOnClickListener(a.itemClickListener);
        ListView listView = (ListView) a.listPanel.findViewById(R.id.shelf_listview);
        listView.setOnScrollListener(a.scrollListener);
        listView.setOnTouchListener(a.touchListener);
        if (a.listMode) {
            a.showListPanel();
        } else {
            a.viewPager.setVisibility(View.VISIBLE);
            a.viewPager.startAnimation(a.fadeIn);
        }
        a.updateUplevelButton();
        a.updateIndicatorVisibility();
        a.syncUserInfoIfLoggedIn();
        a.onSkinChanged(false);
    }
}
