package com.qd.smreader.common.view;

public final class TabItem {

  public String title;
  public int position;
  public TabLayoutParams params;

  /**
   * Position defaults to 0, and params to null.
   */
  public TabItem(String title) {
    this(title, 0);
  }

  public TabItem(String title, int position) {
    this.title = title;
    this.position = position;
    params = null;
  }
}
