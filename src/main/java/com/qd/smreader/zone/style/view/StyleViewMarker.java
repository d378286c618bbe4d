package com.qd.smreader.zone.style.view;

/**
 * 标记接口
 */
public interface StyleViewMarker {
}
