/*
 * Four modes a pager can run in; ADVANCED uses a circle indicator.
 */
package com.qd.smreader.common.view;

public enum PagerMode {
    NORMAL,
    ADVANCED,
    BOOKSHEFAD,
    SHAREDIALOG;
}
