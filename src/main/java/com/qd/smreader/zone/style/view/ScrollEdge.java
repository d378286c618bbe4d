/*
 * Selects a layout edge: END for the tail, FRIST for the top.
 */
package com.qd.smreader.zone.style.view;

/**
 * 版面的顶部或尾部
 */
public enum ScrollEdge {
    END,
    FRIST
}
