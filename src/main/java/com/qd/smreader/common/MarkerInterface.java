/*
 * Declares no methods, so implementing it adds only the type.
 */
package com.qd.smreader.common;

public interface MarkerInterface {
}
