/*
 * Replays a tap onto the child with id 3 of the style layout's float view, so tapping here acts
 * like tapping that child.
 */
package com.qd.smreader.zone.style.view.form;

import android.view.View;

import com.qd.smreader.zone.style.view.StyleView;

final class OpenStyleViewClickListener implements View.OnClickListener {
    final StyleDetailWebFormView owner;

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        StyleView floatView = owner.getStyleLayout().getFloatView();
        if (floatView != null) {
            View pageView3 = floatView.findViewById(3);
            // The click is passed on only when that child exists and is visible; otherwise the tap
            // is ignored.
            if (pageView3 != null && pageView3.getVisibility() == View.VISIBLE) {
                pageView3.performClick();
            }
        }
    }

    OpenStyleViewClickListener(StyleDetailWebFormView webview) {
        this.owner = webview;
    }
}
