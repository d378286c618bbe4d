package com.qd.smreader.zone;

import com.qd.smreader.common.item.ViewFactory;

/**
 * 书城标签：标签文字与该标签页的样式地址
 */
public final class BookStoreTab implements TabPageHolder {
    private final ViewFactory viewFactory;
    private String styleData;
    private BookStoreLayoutHandler handler;

    public BookStoreTab(ViewFactory viewFactory) {
        this.viewFactory = viewFactory;
    }

    /**
     * Pages load their url plainly (handler type 0).
     */
    public void init() {
        handler = BookStoreHandlerFactory.create(0);
    }

    public void setStyleData(String styleData) {
        this.styleData = styleData;
    }

    @Override
    public ViewFactory getViewFactory() {
        return viewFactory;
    }

    @Override
    public String getStyleData() {
        return styleData;
    }

    @Override
    public BookStoreLayoutHandler getHandler() {
        return handler;
    }
}
