/*
 * Handles a click on a tab. Clicks are dropped while the indicator is disabled or an animation
 * holds the group reserved. A click on the current tab goes to clickAgainListener. Any other tab
 * is either selected by moving the indicator, with the change reported after the animation, or
 * switched to at once. When notifyEnabled is false, all callbacks are skipped but the selection
 * still changes.
 */
package com.qd.smreader.common.view;

import android.view.View;

final class TabClickListener implements View.OnClickListener {

  final TabGroup tabGroup;

  private boolean notifyEnabled;

  public TabClickListener(TabGroup tabGroup, boolean notifyEnabled) {
    this.tabGroup = tabGroup;
    this.notifyEnabled = notifyEnabled;
  }

  @Override
  public final void onClick(View v) {
    if (!tabGroup.indicatorEnabled || tabGroup.isReserved) {
      return;
    }
    long time = System.currentTimeMillis();
    // A click within 1200 ms of the last handled one is dropped only when the group has an
    // indicator. For example, a click 500 ms later returns here, while one 1500 ms later goes on.
    if (time - tabGroup.reservedTime > 1200L) {
      // do nothing
    } else if (tabGroup.hasIndicator()) {
      return;
    }
    int selectedIndex = TabGroup.identity(v.getId());
    if (selectedIndex == tabGroup.currentIndex) {
      if (!tabGroup.isReserved && tabGroup.clickAgainListener != null && notifyEnabled) {
        // callback
        tabGroup.clickAgainListener.onTabSelected(tabGroup, tabGroup.selectedIndex);
        tabGroup.startHideTimer();
      }
    } else {
      // A skip index is never stored as selected; the indicator may be put back where it was.
      if (tabGroup.isSkipIndex(selectedIndex)) {
        if (TabGroup.ENABLED_SELECTED_SKIPING_ANIMATION) {
          tabGroup.restoreIndicatorPosition();
        }
      } else {
        tabGroup.selectedIndex = selectedIndex;
        // prepare
        if (tabGroup.tabChangeListener != null && notifyEnabled) {
          tabGroup.tabChangeListener.onPrepare(tabGroup.selectedIndex);
        }

        tabGroup.startHideTimer();
        if (tabGroup.hasIndicator()) {
          // 动画结束后再通知切换
          TabGroup.moveIndicator(tabGroup, tabGroup.selectedIndex,
              tabGroup.getVisibility() == View.VISIBLE);
          // Returns before reservedTime and currentIndex are updated.
          return;
        } else {
          tabGroup.currentIndex = selectedIndex;
        }
      }
      // callback
      if (tabGroup.tabChangeListener != null && notifyEnabled) {
        tabGroup.tabChangeListener.onTabChanged(tabGroup, selectedIndex);
      }
    }
    // Records the time for the debounce above, including for repeat clicks and skip-index clicks.
    tabGroup.reservedTime = time;
  }
}
