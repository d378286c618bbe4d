/*
 * Callback for a refresh request and for changes of scroll position.
 */
package com.qd.smreader.common.view;

public interface RefreshScrollListener {

  /**
   * 通知刷新.
   */
  void onRefresh();

  /**
   * 滚动通知.
   */
  void onScrollChanged(int position);
}
