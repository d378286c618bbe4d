/*
 * Marker interface for style event handlers; it declares no methods.
 */
package com.qd.smreader.zone.style.view;

public interface StyleEventHandler {
}
