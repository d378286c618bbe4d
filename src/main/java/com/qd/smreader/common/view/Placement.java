package com.qd.smreader.common.view;

/**
 * Side used by TabLayoutParams.placement, which defaults to TOP.
 */
public enum Placement {
  LEFT, TOP, RIGHT, BOTTOM
}
