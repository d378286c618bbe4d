package com.qd.smreader.zone;

import com.qd.smreader.common.item.ViewFactory;

/**
 * 书城的一个标签页：标签的视图，以及该页加载的样式地址与加载方式。
 */
public interface TabPageHolder {

    ViewFactory getViewFactory();

    String getStyleData();

    BookStoreLayoutHandler getHandler();
}
