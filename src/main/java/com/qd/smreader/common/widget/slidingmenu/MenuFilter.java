package com.qd.smreader.common.widget.slidingmenu;

/**
 * Asked before a drag on the content may start opening the menu.
 */
public interface MenuFilter {

    boolean canOpenMenu();
}
