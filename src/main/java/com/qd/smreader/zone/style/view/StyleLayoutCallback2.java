package com.qd.smreader.zone.style.view;

/**
 * Adds no methods to StyleCallback.
 */
public interface StyleLayoutCallback2 extends StyleCallback {
}
