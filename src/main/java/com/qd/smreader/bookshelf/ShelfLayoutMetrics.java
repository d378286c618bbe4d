/*
 * Measures the screen to size the shelf grid: the shorter and longer display sides, with the long
 * side shortened on some devices, give a fixed three columns, a row count, and the cell width and
 * height. Built for the book selection screen, it also clears the target page, sets the default
 * rows and stores the column count back on the activity.
 */
package com.qd.smreader.bookshelf;

import android.app.Activity;

import com.qd.smreader.common.StatusBarUtil;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreader.util.DisplayUtil;

final class ShelfLayoutMetrics {
    final BookSelectActivity activity;
    /** The screen measured: the book selection screen or the old paged shelf. */
    private final Activity host;
    private int shortSide;
    private int longSide;

    public ShelfLayoutMetrics(BookSelectActivity activity2) {
        this(activity2, activity2);
        BookSelectActivity.setDefaultPageRows(activity2);
        activity2.pageCols = getColumnCount();
    }

    public ShelfLayoutMetrics(BookShelfActivity shelf) {
        this(null, shelf);
    }

    private ShelfLayoutMetrics(BookSelectActivity activity2, Activity host2) {
        activity = activity2;
        host = host2;
        if (activity2 != null) {
            BookSelectActivity.clearTargetPage(activity2);
        }
        // Sides are taken as the min and max of height and width, so rotation does not change
        // them.
        int i = Math.min(host2.getResources()
                .getDisplayMetrics().heightPixels, host2.getResources()
                .getDisplayMetrics().widthPixels);
        shortSide = i;
        int j = Math.max(host2.getResources()
                .getDisplayMetrics().heightPixels, host2.getResources()
                .getDisplayMetrics().widthPixels);
        longSide = j;
        // Kindle Fire loses 60px and the grouper device its navigation bar height from the long
        // side.
        if (android.os.Build.MODEL.equals("Kindle Fire")) { 
            longSide = j - 60;
        } else if (android.os.Build.DEVICE.equals("grouper")) {
            longSide = j - DisplayUtil.getNavigationBarHeight();
        }
    }

    public final int getColumnCount() {
        int i = shortSide;
        int j = longSide;
        SettingManager.getInstance();
        if (BookFileUtils.useWideLayout(i, j, SettingManager.getShelfStyle())) {
        }
        // the shelf always shows three columns
        return 3;
    }

    public final int getRowCount() {
        int i;
        // Tall screens fit as many 130dp rows as remain after the status bar, 44dp and 50dp; at
        // density 3 with a 75px status bar on 1920px: (1920−75−132−150)/390 = 4. Smaller screens
        // get 3 rows from 480px up, else 2.
        if (longSide >= 1184) {    	
               i = (longSide 
            		   - StatusBarUtil.getStatusBarHeight(host) 
            		   - DisplayUtil.dipToPx(44F) 
            		   - DisplayUtil.dipToPx(50F))
            		   / DisplayUtil.dipToPx(130F);
            return i;
        } else {
            return longSide >= 480 ? 3 : 2;
        }
    }

    public final int getItemWidth() {
        // Example at density 3 on a 1080px short side: (1080−60)/3 − 18 = 322.
        return (shortSide 
        		- DisplayUtil.dipToPx(10F) * 2)
        		/ getColumnCount()
				- DisplayUtil.dipToPx(6F);
    }

    /**
     * Uses 54dp, not 50dp, and the row count of these metrics. Example:
     * (1920−75−132−162)/4 = 387.
     */
    public final int getItemHeight() {
        return (longSide 
        		- StatusBarUtil.getStatusBarHeight(host) 
        		- DisplayUtil.dipToPx(44F)
				- DisplayUtil.dipToPx(54F)) 
        		/ getRowCount();
    }
}
