/*
 * Linear layout params for a tab that add a placement, a text size defaulting to 14, and a font
 * style.
 */
package com.qd.smreader.common.view;

import android.widget.LinearLayout;

/**
 * 
 * @see TabGroup
 */
public final class TabLayoutParams extends LinearLayout.LayoutParams {

  public Placement placement = Placement.TOP;
  public int textSize = 14;
  public FontStyle fontStyle = FontStyle.NORMAL;

  public TabLayoutParams() {
    super(TabGroup.createTabParams());
  }

  /**
   * The byte argument only selects this overload, which gives match-parent width and wrap-content
   * height instead of TabGroup's default params.
   */
  public TabLayoutParams(byte ignored) {
    super(MATCH_PARENT, WRAP_CONTENT);
  }
}
