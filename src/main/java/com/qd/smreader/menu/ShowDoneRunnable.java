/*
 * Posted by show after its 200 or 400 ms delay; re-enables dismiss so the popup can close.
 */
package com.qd.smreader.menu;

final class ShowDoneRunnable implements Runnable {
  final AbsPopupMenu menu;
  
  ShowDoneRunnable(final AbsPopupMenu menu) {
  	this.menu = menu;
  }
  
  @Override
  public final void run() {// allow dismissing again
  	menu.dismissable = true;
  }
}
