package com.qd.smreader.view.proxy;

import com.qd.smreader.view.ViewWrapper;

/**
 * <p>
 * 最简单的视图包装.
 * </p>
 */
public interface SimpleViewProxy extends ViewWrapper {

}
