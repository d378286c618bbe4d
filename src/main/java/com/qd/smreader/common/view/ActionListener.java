/*
 * Callback with one no-argument method, onTriggered, signalling an action.
 */
package com.qd.smreader.common.view;

public interface ActionListener {
    void onTriggered();
}
