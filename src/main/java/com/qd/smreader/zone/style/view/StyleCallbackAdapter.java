/*
 * Holds a style view, but its onFinished body is empty, so finish events have no effect.
 */
package com.qd.smreader.zone.style.view;

import com.qd.smreader.common.view.FinishCallback;

final class StyleCallbackAdapter implements FinishCallback {

    final StyleView styleView;

    StyleCallbackAdapter(final StyleView styleView) {
        this.styleView = styleView;
    }

    @Override
    public void onFinished() {
    }
}
