package com.qd.smreader.zone.style.view;

/**
 * 历史记录的操作类型
 */
public enum HistoryAction {
    /**
     * Constants follow declaration order, so their ordinals depend on it.
     */
    NONE,                       // 无操作
    PUSH,                       // 正向操作
    RESET,                      // 强制重置
    GO_BACK                     // 后退操作
}
