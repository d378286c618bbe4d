/*
 * Empty marker interface that declares no methods or constants.
 */
package com.qd.smreader.purchase;

public interface PurchaseMarker {
}
