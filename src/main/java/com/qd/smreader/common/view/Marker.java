package com.qd.smreader.common.view;

/**
 * Any method added here must be defined by every implementer.
 */
public interface Marker {
// 此接口是个标记, 没有任何实现
}
