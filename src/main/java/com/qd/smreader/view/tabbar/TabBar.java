/*
 * Joins the tab-selection callback with a wrapper producing a T view.
 */
package com.qd.smreader.view.tabbar;

import com.qd.smreader.common.item.TabCallback;
import com.qd.smreader.view.ViewWrapper;

public interface TabBar<T> extends TabCallback, ViewWrapper<T> {

}
