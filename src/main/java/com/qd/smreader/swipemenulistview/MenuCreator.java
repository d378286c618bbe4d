package com.qd.smreader.swipemenulistview;

/**
 * Fills the menu that a swiped row reveals; called once for each row view.
 */
public interface MenuCreator {
    void createMenu(SlideMenu menu);
}
