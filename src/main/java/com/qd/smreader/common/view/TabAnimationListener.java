/*
 * Ties a tab indicator animation to TabGroup's state. When the animation starts, it marks the
 * group reserved, which makes TabClickListener drop clicks. When it ends, it posts two messages to
 * the group's uiHandler, each 10 ms later.
 */
package com.qd.smreader.common.view;

import android.os.Message;
import android.view.animation.Animation;

final class TabAnimationListener implements Animation.AnimationListener {

   final TabGroup tabGroup;

   private final int tabIndex;

   TabAnimationListener(TabGroup tabGroup, int tabIndex) {
      this.tabGroup = tabGroup;
      this.tabIndex = tabIndex;
   }

   @Override
   public final void onAnimationStart(Animation animation) {
      tabGroup.isReserved = true;
   }

   @Override
   public final void onAnimationRepeat(Animation animation) {
   }

   @Override
   public final void onAnimationEnd(Animation animation) {
      if (tabGroup.uiHandler != null) {
         // Message 1000 carries the tab index in arg1 so TabHandler can report the switch and
         // clear isReserved. Message 1020 shows the indicator again.
         Message msg = tabGroup.uiHandler.obtainMessage(1000, tabIndex, 0, null);
         tabGroup.uiHandler.sendMessageDelayed(msg, 10);
         tabGroup.uiHandler.sendEmptyMessageDelayed(1020, 10);
      }
   }
}
