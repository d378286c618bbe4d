/*
 * Marker interface with no methods, so implementing it requires nothing.
 */
package com.qd.smreader.zone.account;

public interface AccountListener {
}
