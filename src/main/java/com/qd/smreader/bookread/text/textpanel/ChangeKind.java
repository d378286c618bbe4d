package com.qd.smreader.bookread.text.textpanel;

/**
 * 监听者关注的变量种类
 */
public enum ChangeKind {
    /** 监听字号变更 */
    textSizeChange,
    /** 监听字体变更 */
    fontTypeChange,
    /** 监听行距变更 */
    lineSpaceChange,
    /** 监听配色方案变更 */
    schemeChange,
    /** 其他的通用监听者 */
    otherChange
}
