package com.qd.smreader.common.view;

public final class TabItem {

  public String title;
  public int iconResId;
  public TabLayoutParams params;

  /**
   * The icon defaults to none (0), and params to null.
   */
  public TabItem(String title) {
    this(title, 0);
  }

  public TabItem(String title, int iconResId) {
    this.title = title;
    this.iconResId = iconResId;
    params = null;
  }
}
