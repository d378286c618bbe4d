/*
 * Declares no methods; GuideTipPopup holds one as its callback field.
 */
package com.qd.smreader.home;

public interface GuideTipCallback {
}
