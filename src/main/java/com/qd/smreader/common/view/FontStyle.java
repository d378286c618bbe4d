package com.qd.smreader.common.view;

/**
 * Tab title style held in TabLayoutParams.fontStyle; defaults to NORMAL.
 */
public enum FontStyle {
  /** 正常字体，非斜体非粗体 */
  NORMAL,
  /** 夹粗字体 */
  BOLD,
  /** 斜体字体 */
  ITALIC,
  /** 斜体粗字字体 */
  BOLD_ITALIC;
}
