/*
 * Style callback specialised for layouts; it adds no methods.
 */
package com.qd.smreader.zone.style.view;

public interface StyleLayoutMoreCallback extends StyleCallback {
}
