/*
 * Callback with one method that receives two int values on change.
 */
package com.qd.smreader.common.view;

public interface IndexCallback {
    void onValueChanged(int i, int i2);
}
