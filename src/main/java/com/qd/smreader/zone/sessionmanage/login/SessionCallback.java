/*
 * Empty interface: it declares no methods, so implementing it requires nothing.
 */
package com.qd.smreader.zone.sessionmanage.login;

public interface SessionCallback {
}
