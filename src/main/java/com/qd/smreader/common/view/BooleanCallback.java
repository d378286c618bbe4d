/*
 * Contract a caller polls to ask whether something is ready.
 */
package com.qd.smreader.common.view;

public interface BooleanCallback {

    public boolean isReady();

}
