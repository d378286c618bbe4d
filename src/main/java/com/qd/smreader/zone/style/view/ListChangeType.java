/*
 * Kinds of list change: none, append, set, shove or remove.
 */
package com.qd.smreader.zone.style.view;

public enum ListChangeType {
    NONE,
    APPEND,                     // 追加方式
    SET,                        // 置位方式
    SHOVE,                      // 置入方式
    REMOVE                      // 移除方式
}
