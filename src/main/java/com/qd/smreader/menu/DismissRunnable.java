/*
 * Delayed task that takes a shown popup off screen. It removes the decor view, logging the error
 * if removal throws, then closes panels, calls the dismiss listener and clears showing.
 */
package com.qd.smreader.menu;

import com.qd.smreaderlib.util.Logger;

final class DismissRunnable implements Runnable {
  final AbsPopupMenu menu;
  
  DismissRunnable(final AbsPopupMenu menu) {
  	this.menu = menu;
  }
  
  @Override
  public final void run() {
    // A null decorView means the view was never shown or is already removed, so a repeat post does
    // nothing.
    if (menu.decorView != null) {
      try {
        menu.windowManager.removeView(menu.decorView);
      } catch (final Exception e) {
        Logger.logException(e);
      }
      menu.decorView = null;
      menu.window.closeAllPanels();
      
      if (menu.dismissListener != null) {
    	  menu.dismissListener.onDismiss();
      }
      
      menu.showing = false;
    }
  }
}
