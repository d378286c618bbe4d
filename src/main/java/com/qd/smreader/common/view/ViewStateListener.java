/*
 * Callbacks for a view being shown, hidden, enabled or disabled.
 */
package com.qd.smreader.common.view;

public interface ViewStateListener {

  void onShow();

  void onHide();

  void onEnable();

  void onDisable();
}
