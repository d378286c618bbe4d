package com.qd.smreader.common.view;

import android.view.View;

/**
 * Single-method callback that receives a view and returns nothing.
 */
public interface ViewConsumer {
    void accept(View view);
}
