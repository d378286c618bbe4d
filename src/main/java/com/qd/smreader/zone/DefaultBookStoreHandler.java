/*
 * Base layout handler. Attaching does nothing, and loading passes a non-empty mark to the style
 * view together with BookStoreActivity.pageLatch.
 */
package com.qd.smreader.zone;

import android.text.TextUtils;

import com.qd.smreader.zone.style.view.StyleLayout;

public class DefaultBookStoreHandler implements BookStoreLayoutHandler {
    @Override
    public void onAttach(BookStoreLayout layout) {
    }

    @Override
    public void loadStyle(StyleLayout styleView, String mark) {
        if (styleView != null && !TextUtils.isEmpty(mark)) {
            styleView.loadUrlAndNotify(mark, BookStoreActivity.pageLatch);
        }
    }
}
