/*
 * Contract for a tab bar that can be attached, detached, shown, hidden, re-themed and switched to
 * a tab, and that maps tab numbers to list positions.
 */
package com.qd.smreader.tabs;

import android.widget.RelativeLayout;

import com.qd.smreader.multipletheme.colorUi.widget.ColorRelativeLayout;

public interface TabBarController
{
    void attachTo(ColorRelativeLayout container);

    void detach(RelativeLayout parent);

    void hide();

    void applyTheme();

    void setAccountTabIcon(int tabIndex);

    void setTabsEnabled(boolean enabled);

    void selectTabSilently(int index);

    void selectTab(int index);

    void selectTabOptions(int index, boolean smooth, boolean ignoreConditioner);

    void show();

    int toListIndex(int tabIndex);
}
