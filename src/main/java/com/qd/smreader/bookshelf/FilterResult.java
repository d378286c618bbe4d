package com.qd.smreader.bookshelf;

/**
 * ShelfFileFilter过滤结果
 */
public enum FilterResult {

    /**
     * 不需要显示
     */
    NoNeed,

    /**
     * 需要显示
     */
    NeedDisplay,

    /**
     * 不显示，但在进行子项扫描与书目加载处理
     */
    NoDisplayButInclude
}
