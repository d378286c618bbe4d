package com.qd.smreader.swipemenulistview;

/**
 * A tap on a menu item; position is the list position of the row, and the menu carries the row's
 * tag.
 */
public interface MenuItemClickListener {
    void onItemClick(int position, SlideMenu menu);
}
