/*
 * Plain holder that pairs a title with an arbitrary data object and a list of child items, each
 * set and read through its own accessor with no checks.
 */
package com.qd.smreader.bookread.text;

import java.util.List;

/**
 * 数据载体
 */
public final class ItemHolder {

    /**
     * 标题
     */
    private String title;

    /**
     * 内部对象
     */
    private Object data;

    /**
     * 子项
     */
    private List<?> items;

    /**
     * 设置标题
     * 
     * @param value
     *            String
     */
    public final void setTitle(final String value) {
        this.title = value;
    }

    /**
     * 获取标题
     */
    public final String getTitle() {
        return title;
    }

    /**
     * 获取对象
     */
    public final Object getData() {
        return data;
    }

    /**
     * 设置对象
     * 
     * @param data
     */
    public final void setData(final Object data) {
        this.data = data;
    }

    /**
     * 设置子项
     * 
     * @param value
     *            List<?>
     */
    public final void setItems(final List<?> value) {
        // The list is stored by reference, so later changes the caller makes to it show through
        // getItems.
        this.items = value;
    }

    /**
     * 获取子项
     */
    public final List<?> getItems() {
        return items;
    }
}
